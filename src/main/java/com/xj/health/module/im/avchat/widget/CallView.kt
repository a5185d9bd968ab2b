/*
 * Fills the view with either the outgoing-call layout or the incoming-call layout, chosen by
 * vm.isSend. It binds the view model, starts that layout's wait animation and loads the caller's
 * avatar with a default drawable. The WaitView is kept in a field so that release can stop it, and
 * calling release before bind does nothing.
 */
package com.xj.health.module.im.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.xj.health.databinding.VideoCallingLayoutBinding
import com.xj.health.databinding.VideoIncomingLayoutBinding
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader
import com.xj.health.common.uikit.widget.WaitView
import com.xj.health.module.im.avchat.vm.CallVM

/**
 * 功能描述:呼出和呼入画面
 */
class CallView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    /**
     * This holds the WaitView of the layout most recently inflated by bind.
     */
    private var mWaitView: WaitView? = null

    private fun initForCall(vm: CallVM) {
        // Passing attachToRoot true adds the inflated layout as a child of this FrameLayout. Each
        // bind call attaches one more layout.
        val binding = DataBindingUtil.inflate<VideoCallingLayoutBinding>(LayoutInflater.from(context), R.layout.wg_video_calling_layout, this, true)
        binding.vm = vm
        mWaitView = binding.waitView
        mWaitView?.start()
        ImageLoader.load(binding.avatarView, vm.mCallUserInfo?.icon, R.drawable.xj_user_default_square)

    }

    private fun initForInComing(vm: CallVM) {
        val binding =
                DataBindingUtil.inflate<VideoIncomingLayoutBinding>(LayoutInflater.from(context), R.layout.wg_video_incoming_layout, this, true)
        binding.vm = vm
        mWaitView = binding.waitView
        mWaitView?.start()
        ImageLoader.load(binding.avatarView, vm.mCallUserInfo?.icon, R.drawable.xj_user_default_square)

    }

    fun bind(vm: CallVM) {
        // When isSend is true, the call was placed from this side; otherwise it is an incoming
        // call.
        if (vm.isSend) //发出的呼叫
        {
            initForCall(vm)
        }
        else {
            initForInComing(vm)   //呼入
        }

    }

    fun release() {
        // This stops only the animation; the inflated layout stays attached.
        mWaitView?.stop()
    }

}
