/*
 * A form row that shows the chosen expert's card inside a frame. Its change button opens doctor
 * search with the order_change_expert flag set, so the search screen knows the pick replaces the
 * current expert.
 */
package com.xj.health.module.order.vm

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.BindLayout
import com.xj.health.module.hospital.SearchAct
import com.xj.health.module.hospital.SearchType
import com.xj.health.module.hospital.vm.DoctorInfoVM

/**
 * 视频订单的专家卡片；更换专家去医生搜索（选中后由 OrderEvent 带回）
 */
class ExpertModel : EditModel {
    /**
     * The same card view is reused across binds.
     */
    var card: View? = null
    var doctorInfo: DoctorInfoVM? = null

    override fun layout(layout: BindLayout) = layout.bind(type(), R.layout.xj_order_edit_expert)

    override fun type() = EditType.EXPERT.value

    override fun bind(holder: BaseViewHolder?) {
        val box = holder?.getView<FrameLayout>(R.id.xj_expert) ?: return
        // Clearing first stops a recycled holder from keeping an earlier card.
        box.removeAllViews()
        card?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            box.addView(it)
        }
        holder.getView<View>(R.id.change_expert).setOnClickListener {
            SearchAct.start(it.context, SearchType.DOCTOR, Bundle().apply { putBoolean("order_change_expert", true) })
        }
    }
}
