/*
 * Starts the order screens with the extras each one expects. Every edit entry goes through edit,
 * which targets EditAct by class name and applies the caller's extras. Orders and checks travel as
 * JSON strings made with kotlinx serialization, while hospital and expert objects go in as intent
 * extras. Record screens use RecordAct with an optional record_type read by RecordVMFactory.
 * showTrace shows an order's progress in a dialog.
 */
package com.xj.health.module.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.common.data.check.Check
import com.common.data.order.OrderBody
import com.common.data.order.TraceList
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.xj.health.application.AppNavigator
import com.xj.health.module.hospital.vm.DoctorInfoVM
import com.xj.health.module.order.vm.OrderHospitalInfo
import com.xj.health.module.manager.RecordAct
import com.xj.health.module.order.ui.AccompaniesAct
import com.xj.health.module.order.ui.ConfirmAct
import com.xj.health.module.order.ui.DismissClickListener
import com.xj.health.module.order.ui.FeedbackAct
import com.xj.health.module.order.ui.OrderDetailAct
import kotlinx.serialization.json.Json

/**
 * 订单页面跳转：填单、详情、列表、进度、评价
 */
object OrderPageLauncher {
    private fun edit(context: Context, init: Intent.() -> Unit) =
        context.startActivity(Intent().setClassName(context, "com.xj.health.module.order.ui.EditAct").apply(init))

    fun open(context: Context, orderType: String) = edit(context) { putExtra("order_type", orderType) }

    fun open(context: Context, check: Check) = edit(context) {
        putExtra("order_type", OrderType.CHECK.value)
        // The check package is passed as JSON, with order_type fixed to check.
        putExtra("order_check", Json.nonstrict.stringify(Check.serializer(), check))
    }

    /** 重新提交驳回的订单，或继续填写草稿 */
    fun openEdit(context: Context, body: OrderBody) = edit(context) {
        // The order JSON sits in a nested Bundle under order. keyResubmit is true only when
        // orderStatus is -1 (rejected).
        putExtra("order", Bundle().apply {
            putString("order", Json.nonstrict.stringify(OrderBody.serializer(), body))
            putBoolean("keyResubmit", OrderUtils.isRejected(body))
        })
    }

    /** 选了医院去填单 */
    fun launch(context: Context, info: OrderHospitalInfo, orderType: String) = edit(context) {
        // OrderHospitalInfo goes in as an extra object, so it must be Parcelable or Serializable.
        putExtra("hospital", info)
        putExtra("order_type", orderType)
    }

    /** 约这位专家视频 */
    fun open(context: Context, expert: DoctorInfoVM) = edit(context) {
        // Booking an expert always uses the video order type.
        putExtra("order_type", OrderType.VIDEO.value)
        putExtra("order_expert", expert)
    }

    /** 回到打开着的填单页 */
    fun back(context: Context) = edit(context) { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) }

    /** 回到主页面的订单列表 */
    fun launch(context: Context) = AppNavigator.toMain(context)

    fun openOrderDetail(context: Context, orderId: String) =
        context.startActivity(Intent(context, OrderDetailAct::class.java).putExtra("orderId", orderId))

    fun openDetail(context: Context, body: OrderBody) = openOrderDetail(context, body.orderId ?: "")

    /** 填完的单去确认支付：bundle 的 "order" 为订单 JSON */
    fun openDetail(context: Context, bundle: Bundle) = context.startActivity(Intent(context, ConfirmAct::class.java)
        .putExtra("orderId", Json.nonstrict.parse(OrderBody.serializer(), bundle.getString("order") ?: "{}").orderId))

    /**
     * Opens RecordAct without record_type, so RecordVMFactory picks RefuseVM.
     */
    fun rejectOrder(context: Context, orderId: String) = context.startActivity(
        Intent(context, RecordAct::class.java).putExtra("orderId", orderId))

    /** 给订单写评估结果、专家拒绝或陪诊记录：type 见 RecordVMFactory */
    fun writeRecord(context: Context, orderId: String, type: String) = context.startActivity(
        Intent(context, RecordAct::class.java).putExtra("orderId", orderId).putExtra("record_type", type))

    /** 选陪诊员派单 */
    fun openLookers(context: Context, orderId: String) =
        context.startActivity(Intent(context, AccompaniesAct::class.java).putExtra("orderId", orderId))

    /**
     * orderId may be null here; isDoctor goes in order_feedback_doctor.
     */
    fun openFeedback(context: Context, orderId: String?, isDoctor: Boolean) = context.startActivity(
        Intent(context, FeedbackAct::class.java).putExtra("orderId", orderId).putExtra("order_feedback_doctor", isDoctor))

    fun showTrace(context: Context, trace: TraceList) {
        // Each line is the time, two spaces, then the text, with null parts left blank. A null
        // list gives an empty message.
        QMUIDialog.MessageDialogBuilder(context)
            .setTitle("订单进度")
            .setMessage(trace.list.orEmpty().joinToString("\n") { "${it.time ?: ""}  ${it.text ?: ""}" })
            .addAction("关闭", DismissClickListener.DISMISS)
            .show()
    }
}
