/*
 * Drives the confirm-and-pay screen for the order id taken from the intent. load fetches the
 * detail. onDetail stores the order, fills the summary and pay state, then asks for the services
 * of that order type. onServiceList keeps only the services this order chose. Paying by code opens
 * CodeAct; any other type starts a payment, whose data triggers a result check, and a successful
 * check reloads the detail. release cancels all three presenters.
 */
package com.xj.health.module.order.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.databinding.ObservableField
import com.common.data.order.OrderBody
import com.common.data.order.OrderStruct
import com.common.data.order.ServiceList
import com.common.data.pay.PayOrderData
import com.common.presentation.order.OrderDetailPresenter
import com.common.presentation.order.OrderDetailUI
import com.common.presentation.order.OrderPresenter
import com.common.presentation.order.OrderUI
import com.common.presentation.pay.PayPresenter
import com.common.presentation.pay.PayUI
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.order.OrderType
import com.xj.health.module.order.OrderUtils
import com.xj.health.module.order.widget.CServiceVM
import com.xj.health.module.pay.CodeAct
import com.xj.health.module.pay.PayType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * 确认订单并支付（"orderId"）：订单、所选服务和合计；微信支付后查支付结果，兑换码去 CodeAct（结果 1000）
 */
class ConfirmVM(context: Context, intent: Intent) : ViewModel(context), OrderDetailUI, OrderUI, PayUI {
    /**
     * A missing extra becomes an empty id, which is still sent to the presenters.
     */
    private val mOrderId = intent.getStringExtra("orderId") ?: ""
    /**
     * Set only by onDetail, so handleResult is false until a detail has arrived.
     */
    private var mOrder: OrderBody? = null
    val serviceInfo: CServiceVM? = CServiceVM()
    val orderInfo = ObservableField<String>()
    val payState = ObservableField<String>()
    private val mDetail by lazy { OrderDetailPresenter(Dispatchers.Main, this) }
    private val mOrderPresenter by lazy { OrderPresenter(Dispatchers.Main, this) }
    private val mPay by lazy { PayPresenter(Dispatchers.Main, this) }

    fun load() = mDetail.getDetail(mOrderId)

    fun refresh() = load()

    /** 兑换码页没有付成就回来：订单已付过才关掉本页 */
    fun handleResult() = mOrder?.let { OrderUtils.isPaid(it) } ?: false

    fun selectPayType(type: PayType) {
        // Code payment leaves for CodeAct without showing progress.
        if (type == PayType.CODE) return CodeAct.startForOrder(context as Activity, mOrderId)
        showProgress(true)
        mPay.doPay(mOrderId, type.value)
    }

    override fun onDetail(order: OrderStruct?) {
        // A null detail or order leaves the earlier state as it was.
        val body = order?.order ?: return
        mOrder = body
        orderInfo.set(listOfNotNull(OrderType.titleOf(body.orderType), body.hospitalName, body.patient?.name).joinToString("  "))
        payState.set(if (OrderUtils.isPaid(body)) "已支付" else "待支付")
        // An order with no type asks for services of an empty type.
        mOrderPresenter.getService(body.orderType ?: "")
    }

    override fun onServiceList(data: ServiceList?) {
        // Matches by id. For example, if the order chose services 3 and 7 and the list has 1, 3, 5
        // and 7, only 3 and 7 are shown and summed.
        val ids = mOrder?.orderServiceList.orEmpty().map { it.serviceId }
        serviceInfo?.set(data?.serviceList.orEmpty().filter { it.id in ids })
    }

    override fun onCreate(result: OrderBody?) {
    }

    override fun onSubmit() {
    }

    /**
     * The payment data itself is not read; it only starts the result check.
     */
    override fun onPayData(data: PayOrderData?) = mPay.doCheck(mOrderId)

    override fun onPayResult(result: Boolean) {
        if (result) {
            showSuccess("支付成功")
            // Reloading the detail refreshes payState to 已支付.
            refresh()
        } else error("支付未完成")
    }

    /**
     * Call from the owner's teardown so no presenter callback reaches a dead screen.
     */
    fun release() {
        mDetail.cancel()
        mOrderPresenter.cancel()
        mPay.cancel()
    }
}
