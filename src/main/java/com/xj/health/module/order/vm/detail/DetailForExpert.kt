/*
 * Bottom bar for an expert viewing an order. Serving orders always offer refusal, plus a second
 * action that depends on the type.
 */
package com.xj.health.module.order.vm.detail

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import com.xj.health.module.manager.RecordVMFactory
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.OrderUtils
import com.xj.health.module.order.ui.SummaryAct

/**
 * 专家看分给自己的订单（患者信息完整）：服务中可拒绝并退款，健康评估单写评估结果，视频单写视频总结
 */
class DetailForExpert(context: Context, intent: Intent) : OrderDetailVM(context, intent) {
    override fun addBottomControl(parent: FrameLayout?) {
        // With no data or a status other than serving, the bar is hidden.
        val order = mData?.takeIf { it.orderStatus == OrderUtils.SERVING } ?: return bottomButtons(parent)
        val id = order.orderId ?: ""
        // Refusal opens the record writer in EXPERT_REFUSE mode.
        val refuse = "拒绝" to { OrderPageLauncher.writeRecord(context, id, RecordVMFactory.EXPERT_REFUSE) }
        when {
            // Expert orders add the assessment record, video orders add the summary screen, and
            // other types get refusal alone.
            OrderUtils.isExpertOrder(order) -> bottomButtons(parent, refuse, "评估结果" to { OrderPageLauncher.writeRecord(context, id, RecordVMFactory.ASSESS) })
            OrderUtils.isVideoOrder(order) -> bottomButtons(parent, refuse, "视频总结" to { SummaryAct.launch(context, id) })
            else -> bottomButtons(parent, refuse)
        }
    }
}
