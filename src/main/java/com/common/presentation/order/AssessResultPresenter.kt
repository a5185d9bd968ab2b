/*
 * Sends an assessment result through OrderApi on a coroutine and shows progress while the request
 * runs. It then calls onResult on success, or passes the result's message to the view.
 */
package com.common.presentation.order

import com.common.api.OrderApi
import com.common.data.order.AssessResult
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class AssessResultPresenter(uiContext: CoroutineContext, private val view: AssessResultUI?) :
    MPresenter(uiContext, view) {

    private val mApi: OrderApi by lazy { OrderApi() }

    fun send(data: AssessResult) {
        launch {
            view?.showProgress(true)
            val result = mApi.assessResult(data)
            // A null result counts as a failure and is reported with an empty message.
            if (result != null && result.isSuccess()) {
                view?.onResult()
            } else {
                view?.error(result?.message ?: "")
            }
        }.invokeOnCompletion {
            // Hides progress once the job ends, including on failure or cancellation.
            view?.showProgress(false)
        }
    }

}
