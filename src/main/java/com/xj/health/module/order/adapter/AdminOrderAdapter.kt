/*
 * Binds each admin order row: patient name and age, order time, an optional type icon, appointment
 * time, a failure label and hospital info, hiding optional views when their value is missing.
 */
package com.xj.health.module.order.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R

class AdminOrderAdapter(data: MutableList<AdminOrderItem>) :
        BaseQuickAdapter<AdminOrderItem, BaseViewHolder>(R.layout.xj_admin_order_list_item, data) {
    override fun convert(helper: BaseViewHolder, item: AdminOrderItem?) {
        //姓名年龄，发布时间
        helper.setText(R.id.order_patient_info, item?.patientInfo())
        helper.setText(R.id.order_time, item?.orderTime())
        // setGone shows a view on true, so the icon is visible only when typeIcon() returns a
        // resource; that resource is then set below.
        helper.setGone(R.id.order_type_icon, item?.typeIcon() != null)
        item?.let {
            it.typeIcon()?.let { r -> helper.setImageResource(R.id.order_type_icon, r) }
        }
        helper.setText(R.id.appoint_time, item?.appointTime())
        helper.setGone(R.id.order_fail_state, item?.isFailed() ?: false)
        helper.setText(R.id.order_fail_state, item?.failState())
        // Appointment time is hidden when it is empty or the item is null.
        helper.setGone(R.id.appoint_time, (item?.appointTime()?.isNotEmpty() ?: false))
        helper.setText(R.id.order_hospital_info, item?.hospitalInfo())
        // The empty-string fallback makes a null hospital info hide the view.
        helper.setGone(R.id.order_hospital_info, !TextUtils.isEmpty(item?.hospitalInfo() ?: ""))
    }
}
