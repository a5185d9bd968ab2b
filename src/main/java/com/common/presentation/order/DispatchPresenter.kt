/*
 * Sends a dispatch request on the UI scope and reports success, or the server's message, to the
 * DispatchUI.
 */
package com.common.presentation.order

import com.common.api.OrderApi
import com.common.data.order.DispatchParams
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 派单：给订单分配专家或陪诊员
 */
class DispatchPresenter(uiContext: CoroutineContext, private val view: DispatchUI) : MPresenter(uiContext, view) {
    private val mApi by lazy { OrderApi() }

    fun dispatch(params: DispatchParams) {
        // invokeOnCompletion hides the progress after success, failure or cancellation alike.
        launch {
            view.showProgress(true)
            val data = mApi.dispatch(params)
            // A null or failed response shows its message, or an empty string when there is none.
            if (data?.isSuccess() == true) view.onDispatchSuccess() else view.error(data?.message ?: "")
        }.invokeOnCompletion { view.showProgress(false) }
    }
}
