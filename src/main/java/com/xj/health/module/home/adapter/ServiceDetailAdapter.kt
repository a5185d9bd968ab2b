/*
 * Adapter for service-detail rows: each row shows a title, the content and an optional extra note.
 */
package com.xj.health.module.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R

/** 服务说明的一条：标题、内容，extra 为补充说明 */
class ServiceDetailItem(val title: String, val content: String, val extra: String?)

class ServiceDetailAdapter(data: List<ServiceDetailItem>) : BaseQuickAdapter<ServiceDetailItem, BaseViewHolder>(R.layout.xj_service_detail_item, data) {
    override fun convert(helper: BaseViewHolder, item: ServiceDetailItem) {
        helper.setText(R.id.title, item.title).setText(R.id.content, item.content).setText(R.id.extra, item.extra)
            .setGone(R.id.extra, !item.extra.isNullOrEmpty())
    }
}
