/*
 * A looker's order detail. It adds looker messages to the content and offers a record button on
 * serving orders.
 */
package com.xj.health.module.order.vm.detail

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import com.vichms.health.suffer.R
import com.xj.health.module.manager.RecordVMFactory
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.OrderUtils
import com.xj.health.module.order.adapter.DetailItem

/**
 * 陪诊员：另有陪诊时间和提醒，服务中可填写陪诊记录
 */
class DetailForLooker(context: Context, intent: Intent) : OrderDetailVM(context, intent) {
    /**
     * The result of lookerMessages is appended only when it is not null.
     */
    override val contentList: List<DetailItem> get() = super.contentList + listOfNotNull(lookerMessages())

    override fun addBottomControl(parent: FrameLayout?) {
        // With no data or a status other than serving, the bar is hidden.
        val order = mData?.takeIf { it.orderStatus == OrderUtils.SERVING } ?: return bottomButtons(parent)
        bottomButtons(parent, context.getString(R.string.xj_order_detail_looker_btn) to {
            // Opens the record writer in LOOKER mode for this order.
            OrderPageLauncher.writeRecord(context, order.orderId ?: "", RecordVMFactory.LOOKER)
        })
    }
}
