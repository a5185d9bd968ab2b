/*
 * A null HomeItem makes a header row of type 0, drawn with the section layout as the gap between
 * groups; any other item is type 1 and uses the item layout.
 */
package com.xj.health.module.user.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.SectionEntity
import com.vichms.health.suffer.R
import com.xj.health.module.user.viewModel.HomeItem

/**
 * 个人中心列表的一行：分组的间隔或一项
 */
class UserHomeSection(item: HomeItem?) : SectionEntity<HomeItem>(item), MultiItemEntity {
    init {
        isHeader = item == null
    }

    override fun getItemType() = if (isHeader) 0 else 1
}

class UserHomeAdapter(data: List<UserHomeSection>) : BaseMultiItemQuickAdapter<UserHomeSection, BaseViewHolder>(data) {
    init {
        addItemType(0, R.layout.xj_user_home_section)
        addItemType(1, R.layout.xj_user_home_item)
    }

    override fun convert(helper: BaseViewHolder, item: UserHomeSection) {
        // Header rows carry no item, so binding stops here and the section layout stays as
        // inflated.
        val home = item.t ?: return
        helper.setImageResource(R.id.home_icon, home.iconRes)
            .setText(R.id.home_title, home.titleRes)
            .setText(R.id.home_text, home.text)
    }
}
