/*
 * Lists the services on the confirm page, one row each with name and formatted price.
 */
package com.xj.health.module.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.data.index.IndexService
import com.vichms.health.suffer.R

/**
 * 确认页的服务：名称和价格
 */
class ConfirmServiceAdapter(data: List<IndexService>) : BaseQuickAdapter<IndexService, BaseViewHolder>(R.layout.xj_order_confirm_service_item, data) {
    override fun convert(helper: BaseViewHolder, item: IndexService) {
        // A null price is formatted as 0.0 through the xj_order_service_des string.
        helper.setText(R.id.service_name, item.name)
            .setText(R.id.service_price, mContext.getString(R.string.xj_order_service_des, item.price ?: 0.0))
    }
}
