/*
 * Sends an expert's order actions to OrderApi inside coroutines started with launch, and reports
 * each outcome to the view. Every action shows progress, awaits the API call, then calls the
 * view's matching success callback or passes the response message to error. Progress is hidden in
 * invokeOnCompletion, so it also clears when the coroutine fails or is cancelled.
 */
package com.common.presentation.order

import com.common.api.OrderApi
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ExpertPresenter(uiContext: CoroutineContext, private val view: ExpertOrderUI) : MPresenter(uiContext, view) {

    /**
     * Created on the first action call, not when the presenter is built.
     */
    private val mApi: OrderApi by lazy { OrderApi() }

    fun setTime(orderId: String, time: String) {
        launch {
            view.showProgress(true)
            val data = mApi.setTime(orderId = orderId, time = time)
            // A null response counts as failure, and error then receives an empty string when no
            // message exists.
            if (data?.isSuccess() == true) {
                view.onSetTime()
            } else {
                view.error(data?.message ?: "")
            }
        }.invokeOnCompletion { view.showProgress(false) }

    }

    fun doRefund(orderId: String, reason: String) {
        launch {
            view.showProgress(true)
            val data = mApi.doRefund(orderId = orderId, reason = reason)
            if (data?.isSuccess() == true) {
                view.onRefund()
            } else {
                view.error(data?.message ?: "")
            }
        }.invokeOnCompletion { view.showProgress(false) }
    }

    fun sendVideoResult(orderId: String, content: String) {
        launch {
            view.showProgress(true)
            val data = mApi.sendVideoResult(orderId = orderId, content = content)
            if (data?.isSuccess() == true) {
                // Uses the same onOrderFinish callback as setFinish, so the view gets the same
                // signal from both actions.
                view.onOrderFinish()
            } else {
                view.error(data?.message ?: "")
            }
        }.invokeOnCompletion { view.showProgress(false) }
    }

    fun setFinish(orderId: String) {
        launch {
            view.showProgress(true)
            val data = mApi.setFinish(orderId)
            if (data?.isSuccess() == true) {
                view.onOrderFinish()
            } else {
                view.error(data?.message ?: "")
            }
        }.invokeOnCompletion { view.showProgress(false) }
    }
}
