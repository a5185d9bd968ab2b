/*
 * A frame that renders an order state from an OrderStateVM through data binding and also colours
 * the state text from the view model.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.xj.health.databinding.WgUserOrderStateLayoutBinding
import com.vichms.health.suffer.R

class UserOrderStateView constructor(context: Context, attr: AttributeSet)
    : FrameLayout(context, attr) {
    private var mBinding: WgUserOrderStateLayoutBinding? = null

    init {
        initView()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        mBinding = DataBindingUtil.inflate(inflater, R.layout.wg_user_order_state_layout, this, true)
    }

    fun bind(vm: OrderStateVM?) {
        mBinding?.vm = vm

        // If vm or its textColor is null, the binding still receives vm but the text keeps its
        // current color.
        val textColor = vm?.textColor?.toInt() ?: return
        mBinding?.tvOrderState?.setTextColor(textColor)
    }
}
