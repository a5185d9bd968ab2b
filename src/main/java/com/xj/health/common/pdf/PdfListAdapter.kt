/*
 * Binds a list of strings to rows of xj_pdf_list_item, each row showing its string, null included,
 * in pdf_name.
 */
package com.xj.health.common.pdf

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R

/**
 * pdf 列表，每行显示 createTime
 */
class PdfListAdapter(names: List<String?>) : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.xj_pdf_list_item, names) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.pdf_name, item)
    }
}
