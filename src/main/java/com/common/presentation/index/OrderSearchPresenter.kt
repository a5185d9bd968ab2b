/*
 * Runs an order search on a coroutine by passing the key to IndexApi, then sends either the found
 * orders or an error message to the view.
 */
package com.common.presentation.index

import com.common.api.IndexApi
import com.common.data.success
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class OrderSearchPresenter(uiContext: CoroutineContext, private val view: OrderSearchUI?) :
    MPresenter(uiContext, view) {

    /**
     * Created on the first search, not when the presenter is built.
     */
    private val api: IndexApi by lazy { IndexApi() }

    fun doSearch(key: String) {
        launch {
            val result = api.searchOrder(key)
            if (success(result)) {
                view?.onSearch(result?.data)
            } else {
                // Falls back to an empty message when the result or its message is null.
                view?.error(result?.message ?: "")
            }
        }.invokeOnCompletion {
            // Runs whether the job succeeds, fails or is cancelled, so the progress indicator is
            // always hidden.
            view?.showProgress(false)
        }
    }

}
