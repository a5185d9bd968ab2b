/*
 * Lists escorts for dispatch, one row each with the real name, the username in the phone field,
 * and the avatar.
 */
package com.xj.health.module.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader

/** 陪诊员 */
class AccompanyItemVM(val realname: String?, val avatar: String?, val username: String?, val id: String?)

class AccompanyAdapter(data: List<AccompanyItemVM>) :
    BaseQuickAdapter<AccompanyItemVM, BaseViewHolder>(R.layout.xj_accompany_list_item, data.toMutableList()) {
    override fun convert(helper: BaseViewHolder, item: AccompanyItemVM?) {
        helper.setText(R.id.looker_name, item?.realname)
        helper.setText(R.id.looker_phone, item?.username)
        ImageLoader.load(helper.getView(R.id.looker_avatar), item?.avatar)
    }
}
