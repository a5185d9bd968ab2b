/*
 * Fetches the admin index asynchronously and reports it to the view: data goes to onIndex when
 * success() holds, otherwise the message (empty if absent) goes to error.
 */
package com.common.presentation.index

import com.common.api.IndexApi
import com.common.data.success
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class AdminIndexPresenter(uiContext: CoroutineContext, private val view: AdminIndexUI) :
    MPresenter(
        uiContext = uiContext,
        view = view
    ) {
    private val api: IndexApi by lazy {
        IndexApi()
    }

    fun getIndex() {
        launch {
            val resp = api.getAdminIndex()
            if (resp.success()) {
                view.onIndex(resp?.data)
            } else {
                view.error(resp?.message ?: "")
            }
        }.invokeOnCompletion {
            view.showProgress(false)
        }
    }

}
