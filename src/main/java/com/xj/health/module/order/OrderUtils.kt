/*
 * Status checks and display strings for OrderBody, built from orderStatus, isPay, orderType and
 * the expert and patient fields.
 */
package com.xj.health.module.order

import android.content.Context
import com.common.data.order.OrderBody
import com.common.data.order.Patient

/**
 * 订单状态和文字；orderStatus：0 草稿，1 待审核，2 服务中，3 已完成，-1 已拒绝
 */
object OrderUtils {
    const val DRAFT = 0
    const val WAIT_CHECK = 1
    const val SERVING = 2
    const val FINISHED = 3
    const val REJECTED = -1

    fun isDraft(b: OrderBody) = b.orderStatus == DRAFT
    fun isWaitingCheck(b: OrderBody) = b.orderStatus == WAIT_CHECK
    fun isFinished(b: OrderBody) = b.orderStatus == FINISHED
    fun isRejected(b: OrderBody) = b.orderStatus == REJECTED
    fun isPaid(b: OrderBody) = b.isPay == 1
    /**
     * True while serving (2) or finished (3).
     */
    fun isTransmission(b: OrderBody) = b.orderStatus == SERVING || isFinished(b)

    /** 健康评估单：由专家出评估结果 */
    fun isExpertOrder(b: OrderBody) = b.orderType == OrderType.ASSESS.value
    fun isVideoOrder(b: OrderBody) = b.orderType == OrderType.VIDEO.value
    fun isExpertAssigned(b: OrderBody) = b.expertId != null

    fun getAppointmentText(b: OrderBody) = "预约时间：${b.appointmentTime}"

    fun getDoctorTitle(b: OrderBody, context: Context): String? =
        listOfNotNull(b.deptName, b.expertName, b.expertTitle).joinToString(" ").ifEmpty { null }

    fun getExpertInfo(b: OrderBody, context: Context) =
        if (b.expertName.isNullOrEmpty()) "等待分配专家"
        else "${b.hospitalName ?: ""} ${b.deptName ?: ""}\n${b.expertName} ${b.expertTitle ?: ""}"

    /**
     * E.g. name A, sex M and age 30 give A M 30岁; a null age leaves just 岁.
     */
    fun formatPatientSimple(p: Patient) = "${p.name ?: ""} ${p.sex ?: ""} ${p.age ?: ""}岁"

    fun formatPatientInfo(p: Patient) = "${formatPatientSimple(p)}\n身份证：${p.idCard ?: ""}\n电话：${p.phoneNum ?: ""}"
}
