/*
 * Runs payment actions against PayApi, each in a coroutine launched from the MPresenter base, and
 * reports the outcome to the optional view. Code redemption, VIP activation and order checks end
 * in onPayResult, while doPay hands the returned data to onPayData. Failures go to error, except
 * in doCheck.
 */
package com.common.presentation.pay

import com.common.api.PayApi
import com.common.data.success
import com.common.presentation.MPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class PayPresenter constructor(uiContext: CoroutineContext, private val view: PayUI?) : MPresenter(uiContext, view) {
    /**
     * Created on first use, then shared by every action.
     */
    private val mApi by lazy { PayApi() }

    /**
     * 用兑换码完成订单支付
     */
    fun doActionByXJCode(orderId: String, code: String) {
        launch {
            view?.showProgress(true)
            val result = mApi.payByXJCode(orderId, code)
            if (result?.isSuccess() == true) {
                view?.onPayResult(true)
            } else {
                // A null result or a missing message reaches the view as an empty string.
                view?.error(result?.message ?: "")
            }
        }.invokeOnCompletion {
            view?.showProgress(false)
        }
    }

    /**
     * Only hides progress on completion and never shows it.
     */
    fun doPay(orderId: String, type: String) {
        launch {
            val result = mApi.pay(orderId, type)
            if (result.success()) {
                view?.onPayData(result?.data)
            } else {
                view?.error(result?.message ?: "")
            }
        }.invokeOnCompletion {
            view?.showProgress(false)
        }
    }

    /**
     * 用兑换码激活会员
     */
    fun doActiveHHVip(code: String) {
        launch {
            view?.showProgress(true)
            val result = mApi.activeHHVip(code)
            if (result?.isSuccess() == true) {
                view?.onPayResult(true)
            } else {
                view?.error(result?.message ?: "")
            }
        }.invokeOnCompletion {
            view?.showProgress(false)
        }
    }

    /**
     * Any non-success, including a null result, becomes onPayResult(false), and progress is never
     * touched.
     */
    fun doCheck(orderId: String) {
        launch {
            val result = mApi.checkPay(orderId)
            if (result?.isSuccess() == true) {
                view?.onPayResult(true)
            } else {
                view?.onPayResult(false)
            }
        }
    }

}
