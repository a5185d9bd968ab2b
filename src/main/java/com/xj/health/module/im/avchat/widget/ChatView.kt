/*
 * Inflates the connected-call layout once, at construction, and forwards content taps to whichever
 * ChatVM is bound when the tap happens. bind sets that view model and watches its mShowConnect
 * flag, stopping the wait animation whenever the flag becomes false. showConnect starts the
 * animation, and release stops it.
 */
package com.xj.health.module.im.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import com.xj.health.databinding.WgVideoChatViewBinding
import com.vichms.health.suffer.R
import com.xj.health.module.im.avchat.vm.ChatVM

/**
 * 功能描述:视频通话连接画面
 */
class ChatView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    private var mBinding: WgVideoChatViewBinding? = null

    init {
        initView()
    }

    private fun initView() {
        mBinding = DataBindingUtil.inflate<WgVideoChatViewBinding>(LayoutInflater.from(context), R.layout.wg_video_chat_view, this, true)
        mBinding?.contentView?.setOnClickListener {
            // The view model is read at tap time, so a tap before bind does nothing.
            mBinding?.vm?.contentViewClick()
        }
    }

    fun bind(vm: ChatVM) {
        mBinding?.vm = vm
        // Each bind adds a new callback to the view model's flag, and release does not remove it.
        vm.mShowConnect.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
                // Only the false case is handled: setting the flag to true does not start the wait
                // view, so showConnect must be called for that.
                if (!vm.mShowConnect.get()) {
                    closeWait()
                }
            }
        })
    }

    fun closeWait() {
        mBinding?.waitView?.stop()
    }

    fun release() {
        closeWait()
    }

    fun showConnect() {
        mBinding?.waitView?.start()
    }
}
