/*
 * A multi-type list where each entity's model picks its own row layout and binds its own views;
 * the adapter only relays to it.
 */
package com.xj.health.module.order.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xj.health.common.uikit.BindLayout
import com.xj.health.module.order.entity.EditEntity

class EditAdapter(data: MutableList<EditEntity>) : BaseMultiItemQuickAdapter<EditEntity, BaseViewHolder>(data), BindLayout {

    init {
        // Only entities present at construction register their types, through bind below.
        data.forEach { it.model.layout(this) }
    }

    override fun convert(helper: BaseViewHolder, item: EditEntity?) {
        item?.model?.bind(helper)
    }

    override fun bind(type: Int, layout: Int) {
        addItemType(type, layout)
    }
}
