/*
 * Loads one order's detail in a coroutine and reports the outcome to the optional view: a
 * successful response delivers its data, any other response delivers its message or an empty
 * string.
 */
package com.common.presentation.order

import com.common.api.OrderApi
import com.common.data.success
import com.common.presentation.MPresenter
import com.common.util.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class OrderDetailPresenter(
    uiContext: CoroutineContext, private val view: OrderDetailUI?
) : MPresenter(uiContext, view) {
    private val mApi by lazy { OrderApi() }

    fun getDetail(orderId: String) {
        launch {
            mApi.fetchDetail(orderId).let { ret ->
                if (ret.success()) {
                    Logger.log("request success ,now callback")
                    view?.onDetail(ret?.data)
                } else {
                    view?.error(ret?.message ?: "")
                }
            }
        }.invokeOnCompletion {
            // An exception or cancellation never reaches the view; its message is only logged,
            // with "error" used when the message is null.
            it?.apply {
                Logger.log("${this.message ?: "error"}")
            }
        }
    }
}
