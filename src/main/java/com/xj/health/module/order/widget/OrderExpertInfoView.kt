/*
 * A padded text view that shows the assigned hospital and expert and can mark the service as
 * finished.
 */
package com.xj.health.module.order.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/**
 * 订单详情里分配的医院和专家
 */
class OrderExpertInfoView(context: Context) : AppCompatTextView(context) {
    init {
        // 16dp sideways and 8dp up and down, in pixels; at density 2 that is 32 and 16 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    fun setInfo(info: String?) {
        text = info
    }

    fun showFinished() = append("\n服务已完成")
}
