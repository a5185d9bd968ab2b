/*
 * Department rows show only the name. selected and id travel with each item for callers but are
 * not drawn here, so selection does not change a row's look.
 */
package com.xj.health.module.hospital.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R

class DepartItem(val name: String?, val selected: Boolean, val id: Int)

class DepartListAdapter(data: List<DepartItem>) : BaseQuickAdapter<DepartItem, BaseViewHolder>(R.layout.xj_depart_list_item, data) {
    override fun convert(helper: BaseViewHolder, item: DepartItem) {
        helper.setText(R.id.depart_name, item.name)
    }
}
