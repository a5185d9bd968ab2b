/*
 * Loads the user index in a coroutine: data goes to onUserIndex when success() holds, otherwise
 * the message goes to error, with log lines at start and completion.
 */
package com.common.presentation.index

import com.common.util.Logger
import com.common.api.IndexApi
import com.common.data.success
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class IndexPresenter(uiContext: CoroutineContext, private val view: UserIndexUI) :
    MPresenter(uiContext = uiContext, view = view) {
    private val api: IndexApi by lazy { IndexApi() }
    fun getIndex() {
        launch {
            Logger.log("now start request admin index")
            val resp = api.getUserIndex()
            if (resp.success()) {
                view.onUserIndex(resp?.data)
            } else {
                view.error(resp?.message ?: "")
            }
        }.invokeOnCompletion {
            Logger.log("now start request admin index  invokeOnCompletion")
            view.showProgress(false)
        }
    }
}
