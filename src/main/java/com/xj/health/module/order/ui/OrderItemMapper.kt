/*
 * Turns an OrderBody into an admin list row. The row holds patient text, creation time, a type
 * icon, appointment text, an optional rejection line, and a title joined from type, hospital and
 * department.
 */
package com.xj.health.module.order.ui

import android.content.Context
import com.common.data.order.OrderBody
import com.vichms.health.suffer.R
import com.xj.health.module.order.OrderType
import com.xj.health.module.order.OrderUtils
import com.xj.health.module.order.adapter.AdminOrderItem

object OrderItemMapper {
    /**
     * An order type with no entry here gets a null icon.
     */
    private val ICONS = mapOf(
        OrderType.EXPERT.value to R.drawable.xj_order_type_expert,
        OrderType.CHECK.value to R.drawable.xj_order_type_check,
        OrderType.ASSESS.value to R.drawable.xj_order_type_assess,
        OrderType.VIDEO.value to R.drawable.xj_order_type_video,
        OrderType.REFERRAL.value to R.drawable.xj_order_type_referral
    )

    /**
     * For the rejection line, checkFailReason is used before expertRefuseReason, and orders that
     * are not rejected pass null. Null title parts are skipped; an order with only a hospital name
     * gets just that name.
     */
    fun map(body: OrderBody, context: Context) = AdminOrderItem(
        body.patient?.let { OrderUtils.formatPatientSimple(it) } ?: "",
        context.getString(R.string.xj_user_order_create_time, body.createTime ?: ""),
        ICONS[body.orderType],
        if (body.appointmentTime.isNullOrEmpty()) "" else OrderUtils.getAppointmentText(body),
        if (OrderUtils.isRejected(body)) "已拒绝：${body.checkFailReason ?: body.expertRefuseReason ?: ""}" else null,
        listOfNotNull(OrderType.titleOf(body.orderType), body.hospitalName, body.deptName).joinToString(" ")
    )
}
