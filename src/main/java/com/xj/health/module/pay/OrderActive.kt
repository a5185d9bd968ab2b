/*
 * Pays for order mOrderId with an exchange code of six characters through PayPresenter.
 */
package com.xj.health.module.pay

import android.content.Context
import com.common.data.pay.PayOrderData
import com.common.presentation.pay.PayPresenter
import com.xj.health.common.vm.ViewModel
import kotlinx.coroutines.Dispatchers

/**
 * 用兑换码支付订单 mOrderId
 */
class OrderActive(context: Context, override var onSuccess: (() -> Unit)?) : ViewModel(context), OnActiveCode {
    /**
     * Set this before doActive; a null id sends an empty string.
     */
    var mOrderId: String? = null
    private val mPresenter by lazy { PayPresenter(Dispatchers.Main, this) }

    override fun codeSize(): Int = 6

    override fun doActive(code: String) {
        // The result arrives in onPayResult.
        mPresenter.doActionByXJCode(mOrderId ?: "", code)
    }

    override fun onPayData(data: PayOrderData?) {
    }

    override fun onPayResult(result: Boolean) {
        showSuccess("兑换成功")
        // The success callback runs after the toast.
        onSuccess?.invoke()
    }
}
