/*
 * Shows the local service layout and reports taps on its four items as a ServiceType through a
 * callback set by bindCallback; one shared listener maps the tapped view's id to the type.
 */
package com.xj.health.module.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.vichms.health.suffer.R
import com.xj.health.databinding.WgLocalServiceLayoutBinding

class LocalServiceView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private var mBinding: WgLocalServiceLayoutBinding? = null
    private var mCallback: ((ServiceType) -> Unit)? = null

    init {
        initView()
    }

    /**
     * Replaces any earlier callback; passing null makes taps do nothing.
     */
    fun bindCallback(callback: ((ServiceType) -> Unit)?) {
        this.mCallback = callback
    }

    private fun itemOnClick() = View.OnClickListener { v ->
        if (v != null) {
            mCallback?.invoke(getType(v.id))
        }
    }

    private fun initView() {
        // Inflated with attach set to true, so the layout becomes this FrameLayout's child.
        mBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.wg_local_service_layout, this, true
        )

        val createClickListener = itemOnClick()
        mBinding?.xjDelegate?.setOnClickListener(createClickListener)
        mBinding?.xjExpert?.setOnClickListener(createClickListener)
        mBinding?.xjCheck?.setOnClickListener(createClickListener)
        mBinding?.xjAssess?.setOnClickListener(createClickListener)
    }

    /**
     * An id outside the four wired items yields EXPERT.
     */
    private fun getType(id: Int) = when (id) {
        R.id.xj_expert -> ServiceType.EXPERT
        R.id.xj_assess -> ServiceType.ASSESS
        R.id.xj_check -> ServiceType.CHECK
        R.id.xj_delegate -> ServiceType.DELEGATE
        else -> {
            ServiceType.EXPERT
        }
    }
}
