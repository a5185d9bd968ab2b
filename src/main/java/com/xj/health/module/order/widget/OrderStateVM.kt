/*
 * State of an order card's footer; a null button is not shown.
 */
package com.xj.health.module.order.widget

import android.view.View

/**
 * 订单卡片底部：状态提示和按订单状态出现的按钮（为 null 的不显示）
 */
class OrderStateVM(
    val text: String?,
    val textColor: Number?,
    val trace: StateButton?,
    val feedbackDoctor: StateButton?,
    val feedbackLooker: StateButton?,
    val delete: StateButton?,
    val reSubmit: StateButton?
)

/**
 * The listener can be given later through setBtnClick.
 */
class StateButton(private var click: View.OnClickListener? = null) {
    fun setBtnClick(listener: View.OnClickListener) {
        click = listener
    }

    fun onClick(view: View) {
        // Does nothing while no listener is set.
        click?.onClick(view)
    }
}
