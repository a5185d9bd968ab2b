/*
 * Bottom bar for a consultant viewing an order. Only serving orders get buttons, and the order
 * type decides whether looker assignment is offered.
 */
package com.xj.health.module.order.vm.detail

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import com.xj.health.application.AppNavigator
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.OrderUtils

/**
 * 分诊员：审核通过、服务中的订单可分配专家；健康评估和视频单只分配专家，其他的还可分配陪诊员
 */
class DetailForConsultant(context: Context, intent: Intent) : OrderDetailVM(context, intent) {
    override fun addBottomControl(parent: FrameLayout?) {
        // Any other status, or no data yet, hides the bar.
        val order = mData?.takeIf { it.orderStatus == OrderUtils.SERVING } ?: return bottomButtons(parent)
        val id = order.orderId ?: ""
        val expert = "分配专家" to { AppNavigator.appointExpert(context, id) }
        // Expert and video orders get only 分配专家; other orders also get 分配陪诊员.
        if (OrderUtils.isExpertOrder(order) || OrderUtils.isVideoOrder(order)) bottomButtons(parent, expert)
        else bottomButtons(parent, expert, "分配陪诊员" to { OrderPageLauncher.openLookers(context, id) })
    }
}
