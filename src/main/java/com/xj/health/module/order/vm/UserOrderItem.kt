/*
 * Wraps an OrderBody as one row of the user's order list. The init block works out draft, rejected
 * and finished once and builds an OrderStateVM; its hint text and buttons depend on those flags.
 * The getters format body fields for display. Rows are built through create, which passes in the
 * presenter used for tracing.
 */
package com.xj.health.module.order.vm

import android.content.Context
import android.graphics.Color
import android.view.View
import com.common.data.order.OrderBody
import com.common.presentation.order.MyOrderPresenter
import com.vichms.health.suffer.R
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.OrderType
import com.xj.health.module.order.OrderUtils
import com.xj.health.module.order.widget.OrderStateVM
import com.xj.health.module.order.widget.StateButton

/**
 * 我的订单里的一行
 */
class UserOrderItem private constructor(private val context: Context, private val body: OrderBody, presenter: MyOrderPresenter) {

    /**
     * A status label, whether it counts as success, and a color that may be null.
     */
    class Status(private val text: String, private val success: Boolean, private val color: Int?) {
        fun text() = text
        fun isSuccess() = success
        fun color() = color
    }

    private val state: OrderStateVM

    init {
        val finished = OrderUtils.isFinished(body)
        val draft = OrderUtils.isDraft(body)
        val rejected = OrderUtils.isRejected(body)
        // Returns null when hidden, so OrderStateVM leaves out that button.
        fun button(show: Boolean, click: () -> Unit) = if (show) StateButton(View.OnClickListener { click() }) else null
        state = OrderStateVM(
            when {
                draft -> "草稿未提交，点击继续填写"
                rejected -> "拒绝原因：${body.expertRefuseReason ?: ""}"
                finished -> "服务已完成，欢迎评价"
                else -> null
            },
            if (rejected) Color.RED else null,
            button(!draft) { presenter.trace(body.orderId ?: "") },
            button(finished && body.expertName != null) { OrderPageLauncher.openFeedback(context, body.orderId, true) },
            button(finished && body.lookUserName != null) { OrderPageLauncher.openFeedback(context, body.orderId, false) },
            button(draft || finished || rejected) { DelOrder(context).doDel(body) },
            if (rejected) StateButton() else null
        )
    }

    /**
     * Null unless the order is rejected.
     */
    val reSubmitButton get() = state.reSubmit

    fun patientName() = body.patient?.name

    fun orderType() = OrderType.titleOf(body.orderType)

    fun hospital() = listOfNotNull(body.hospitalName, body.deptName).joinToString(" ")

    fun level() = body.expertTitle

    fun createTime() = context.getString(R.string.xj_user_order_create_time, body.createTime ?: "")

    /** 列表接口不带价格 */
    fun price(): String? = null

    /**
     * An unknown status gets an empty label and no color.
     */
    fun status() = when (body.orderStatus) {
        OrderUtils.DRAFT -> Status("草稿", false, Color.GRAY)
        OrderUtils.WAIT_CHECK -> Status("待审核", false, Color.rgb(0xF5, 0x7C, 0x00))
        OrderUtils.SERVING -> Status("服务中", false, Color.rgb(0x1E, 0x88, 0xE5))
        OrderUtils.FINISHED -> Status("已完成", true, Color.rgb(0x43, 0xA0, 0x47))
        OrderUtils.REJECTED -> Status("已拒绝", false, Color.RED)
        else -> Status("", false, null)
    }

    fun isHospitalVisible() = !body.hospitalName.isNullOrEmpty()

    fun isLevelVisible() = !body.expertTitle.isNullOrEmpty()

    fun stateModel() = state

    companion object {
        fun create(context: Context, body: OrderBody, presenter: MyOrderPresenter) = UserOrderItem(context, body, presenter)
    }
}
