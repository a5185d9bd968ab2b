/*
 * Adds a red 已签署 label to a detail container.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView

/**
 * 订单详情上的签章
 */
object OrderStampHelper {
    fun addStamp(context: Context, parent: ViewGroup?) {
        // A null parent makes this a no-op.
        parent?.addView(TextView(context).apply {
            text = "已签署"
            setTextColor(Color.RED)
        })
    }
}
