/*
 * Adapter for package-detail rows: each row shows one check category's title and its items on a
 * single line.
 */
package com.xj.health.module.hospital.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R

/** 套餐的一类检查和它的项目 */
class ProductDetailCell(val title: String, val list: List<String>)

class ProductDetailAdapter(data: List<ProductDetailCell>) : BaseQuickAdapter<ProductDetailCell, BaseViewHolder>(R.layout.xj_product_detail_item, data) {
    override fun convert(helper: BaseViewHolder, item: ProductDetailCell) {
        // Items are joined with "、"; for example, ["A", "B"] becomes "A、B", and an empty list
        // gives empty text.
        helper.setText(R.id.title, item.title).setText(R.id.content, item.list.joinToString("、"))
    }
}
