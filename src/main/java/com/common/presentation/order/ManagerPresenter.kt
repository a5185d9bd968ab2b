/*
 * Runs an order check through OrderApi in a coroutine and reports to ManagerUI: onCheckResult on
 * success, otherwise error with the server message or "error".
 */
package com.common.presentation.order

import com.common.api.OrderApi
import com.common.data.order.CheckOrderParams
import com.common.presentation.MPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class ManagerPresenter(
    uiContext: CoroutineContext,
    private val view: ManagerUI
) : MPresenter(uiContext, view) {
    private val mApi by lazy { OrderApi() }

    fun checkOrder(param: CheckOrderParams) {
        // Progress is hidden in invokeOnCompletion, so it clears even when the job fails or is
        // cancelled.
        launch {
            view.showProgress(true)
            val data = mApi.checkOrder(param)
            if (data != null && data.isSuccess()) view.onCheckResult()
            else view.error(data?.message ?: "error")
        }.invokeOnCompletion { view.showProgress(false) }
    }
}
