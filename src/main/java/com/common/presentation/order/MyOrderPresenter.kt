/*
 * Loads the user's order list and one order's trace through OrderApi in coroutines. Each result
 * goes to the matching MyOrderUI callback, and a failure goes to error with the server message or
 * the fallback "error".
 */
package com.common.presentation.order

import com.common.api.OrderApi
import com.common.data.success
import com.common.presentation.MPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class MyOrderPresenter(
    uiContext: CoroutineContext,
    private val view: MyOrderUI
) : MPresenter(uiContext, view) {
    private val mApi by lazy { OrderApi() }

    /**
     * Unlike trace, getList never shows progress, but it still hides progress when it completes.
     */
    fun getList() {
        launch {
            val data = mApi.getMyOrders()
            if (data.success()) view.onList(data?.data)
            else view.error(data?.message ?: "error")
        }.invokeOnCompletion { view.showProgress(false) }
    }

    fun trace(orderId : String) {
        launch {
            view.showProgress(true)
            val data = mApi.getOrderTrace(orderId)
            if (data.success()) view.onTrace(data?.data)
            else view.error(data?.message ?: "error")
        }.invokeOnCompletion { view.showProgress(false) }
    }
}
