/*
 * Adapter for check-item rows: each row shows a name, content and price. Price is a CharSequence,
 * so styled text reaches the TextView with its spans kept.
 */
package com.xj.health.module.hospital.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R

class CheckItemCell(val name: String, val content: String, val price: CharSequence)

class CheckListAdapter(data: List<CheckItemCell>) : BaseQuickAdapter<CheckItemCell, BaseViewHolder>(R.layout.xj_check_list_item, data) {
    override fun convert(helper: BaseViewHolder, item: CheckItemCell) {
        helper.setText(R.id.check_name, item.name).setText(R.id.check_content, item.content).setText(R.id.check_price, item.price)
    }
}
