/*
 * Lists selectable services, binding each row's name, text and checkbox from ServiceData.
 */
package com.xj.health.module.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R

/**
 * 可选的一项服务：isSelected 为是否选中；isEnabled 为 false 的（默认自带的）不能取消
 */
class ServiceData(val id: Int, val name: String, var isSelected: Boolean, val text: String, val isEnabled: Boolean)

class ServiceAdapter(data: List<ServiceData>) : BaseQuickAdapter<ServiceData, BaseViewHolder>(R.layout.xj_order_service_item, data) {
    override fun convert(helper: BaseViewHolder, item: ServiceData) {
        // The checkbox shows isSelected at bind time, so a row must be rebound after its
        // isSelected changes.
        helper.setText(R.id.service_name, item.name)
            .setText(R.id.service_text, item.text)
            .setChecked(R.id.service_check, item.isSelected)
    }
}
