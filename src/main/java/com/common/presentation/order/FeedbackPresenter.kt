/*
 * Sends a Feedback object through OrderApi in a coroutine, showing progress on the view and
 * reporting either success or an error message.
 */
package com.common.presentation.order

import com.common.api.OrderApi
import com.common.data.order.Feedback
import com.common.presentation.MPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class FeedbackPresenter(
    uiContext: CoroutineContext,
    private val view: FeedbackUI
) : MPresenter(uiContext, view) {
    private val mApi by lazy { OrderApi() }
    fun send(data: Feedback){
        launch {
            view.showProgress(true)
            val resp = mApi.sendFeedback(data)
            if(resp?.isSuccess()==true){
                view.onFeedback()
            }else{
                view.error(resp?.message?:"")
            }
        }.invokeOnCompletion {
            // Runs when the job ends for any reason, including an exception or cancellation, so
            // progress is hidden on every path.
            view.showProgress(false)
        }
    }
}
