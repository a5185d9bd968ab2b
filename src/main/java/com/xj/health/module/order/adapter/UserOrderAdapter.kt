/*
 * Binds a user order row: patient, order type, hospital, level, creation time, price and a status.
 * The status text, color and success icon all come from status(). stateModel() is handed to the
 * embedded UserOrderStateView, and six child views are registered for clicks.
 */
package com.xj.health.module.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R
import com.xj.health.module.order.vm.UserOrderItem
import com.xj.health.module.order.widget.UserOrderStateView

class UserOrderAdapter(data: MutableList<UserOrderItem>) : BaseQuickAdapter<UserOrderItem, BaseViewHolder>(R.layout.xj_user_order_list_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: UserOrderItem?) {
        // Registered child clicks reach the adapter's item-child click listener with this row's
        // position, so the host decides what each button does.
        helper.let { help ->
            help.addOnClickListener(R.id.xj_user_order_state_detail)
            help.addOnClickListener(R.id.xj_user_order_evaluate_doctor)
            help.addOnClickListener(R.id.xj_user_order_evaluate_assistant)
            help.addOnClickListener(R.id.xj_user_order_state_del)
            help.addOnClickListener(R.id.xj_user_order_state_resubmit)
            help.addOnClickListener(R.id.connect)
            help.setText(R.id.patient_name, item?.patientName())
            help.setText(R.id.order_type, item?.orderType())
            help.setText(R.id.hospital, item?.hospital())
            help.setText(R.id.level, item?.level())
            help.setText(R.id.create_time, item?.createTime())
            help.setText(R.id.price, item?.price())
            // status() is read once and reused; a null item or status blanks the text and hides
            // the success icon.
            val status = item?.status()
            help.setText(R.id.status, status?.text())
            help.setGone(R.id.success_icon, status?.isSuccess() ?: false)
            help.setGone(R.id.hospital, item?.isHospitalVisible() ?: false)
            help.setGone(R.id.level, item?.isLevelVisible() ?: false)
            status?.let {
                // Color is set only when color() is non-null; otherwise the view keeps its current
                // text color.
                it.color()?.let { c -> help.setTextColor(R.id.status, c) }
            }
            // The price view is hidden when price() is null, even though its text was set above.
            help.setGone(R.id.price, item?.price() != null)
            help.getView<UserOrderStateView>(R.id.state)?.bind(item?.stateModel())
        }
    }
}
