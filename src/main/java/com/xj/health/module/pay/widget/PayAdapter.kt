/*
 * A pay-type list adapter that checks the row whose typeId matches the selected id.
 */
package com.xj.health.module.pay.widget

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R

/**
 * 支付方式列表，选中的一行打勾
 */
class PayAdapter(list: List<PayTypeData>) : BaseQuickAdapter<PayTypeData, BaseViewHolder>(R.layout.xj_pay_type_item, list) {
    /**
     * Null at first, so no row is checked.
     */
    private var mSelected: String? = null

    fun setSelectedType(id: String) {
        // Rebinds every row so that only the new match shows as checked.
        mSelected = id
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: PayTypeData) {
        helper.setText(R.id.pay_name, item.title).setChecked(R.id.pay_check, item.typeId() == mSelected)
    }
}
