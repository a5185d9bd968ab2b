/*
 * Binds one detail card: title, content, reply time and an optional content title. It gives the
 * card rounded corners and a shadow. For signed items it also shows the bottom layout and office
 * icon, and loads the signature image through ImageLoader.
 */
package com.xj.health.module.order.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader

class DetailAdapter(data: MutableList<DetailItem>) :
        BaseQuickAdapter<DetailItem, BaseViewHolder>(R.layout.xj_order_detail_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: DetailItem?) {
        helper.setText(R.id.title, item?.title())
        helper.setText(R.id.content, item?.content())
        val layout: QMUIRelativeLayout? = helper.getView(R.id.main_content)
        // The 6dp radius and 4dp shadow elevation are converted to pixels for the screen density;
        // 0.4 is the shadow alpha.
        layout?.setRadiusAndShadow(QMUIDisplayHelper.dp2px(mContext, 6),
                QMUIDisplayHelper.dp2px(mContext, 4), 0.4f
        )
        helper.setText(R.id.replay_time, item?.replyTime())
        helper.setText(R.id.content_title, item?.contentTitle())
        helper.setGone(R.id.content_title, !TextUtils.isEmpty(item?.contentTitle() ?: ""))
        // A true isSigned() shows this view, while an unsigned or null item hides it.
        helper.setGone(R.id.bottom_layout, item?.isSigned() ?: false)
        helper.setGone(R.id.office_icon, item?.isSigned() ?: false)
        val sc = helper.getView<ImageView>(R.id.signature)
        item?.let {
            // The signature image is loaded only when isSigned() is true.
            if (it.isSigned())
                ImageLoader.load(sc, it.signature())
        }
    }
}
