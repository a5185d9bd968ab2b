/*
 * Deletes an order by id in a coroutine, showing the view's progress indicator while it runs and
 * reporting either success or the error message.
 */
package com.common.presentation.order

import com.common.api.OrderApi
import com.common.presentation.MPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class DeleteOrderPresenter(uiContext: CoroutineContext, private val view: OnDeleteOrderUI?) : MPresenter(uiContext, view) {
    private val mApi by lazy { OrderApi() }

    fun doDel(id: String) {
        launch {
            view?.showProgress(true)
            val result = mApi.deleteOrder(id)
            if (result != null && result.isSuccess()) {
                view?.onDelete()
            } else {
                // Reached on a null result or a failed response; a missing message becomes an
                // empty string.
                view?.error(result?.message ?: "")
            }
        }.invokeOnCompletion {
            // Runs when the job ends, including by failure or cancellation, so the progress
            // indicator is hidden on every path.
            view?.showProgress(false)
        }
    }
}
