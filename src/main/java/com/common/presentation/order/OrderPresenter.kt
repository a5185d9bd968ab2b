/*
 * Runs order operations against OrderApi and reports each outcome to an OrderUI view. Every public
 * method launches a coroutine in the presenter's scope, turns progress on and makes one API call.
 * On success it passes the result to a view callback; otherwise it passes the response message to
 * view.error. Progress is turned off in a completion handler, so it clears on success, failure or
 * cancellation.
 */
package com.common.presentation.order

import com.common.api.OrderApi
import com.common.data.CommonData
import com.common.data.order.OrderBody
import com.common.data.order.OrderData
import com.common.data.order.SearchService
import com.common.data.success
import com.common.presentation.MPresenter
import com.common.presentation.UICallback
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class OrderPresenter(uiContext: CoroutineContext, private val view: OrderUI) :
    MPresenter(uiContext, view) {
    /**
     * Built on first use, so no API client exists until a request is made.
     */
    private val mApi by lazy { OrderApi() }

    fun reSubmit(body: OrderBody) {
        launch {
            view.showProgress(true)
            mApi.reSubmit(body).apply {
                if (success(this)) {
                    // Resubmit, create and dispatch-edit all report through onCreate with the
                    // returned order, which is null when the response has no data.
                    view.onCreate(this?.data?.order)
                } else
                    view.error(this?.message ?: "")
            }
        }.invokeOnCompletion { view.showProgress(false) }
    }

    fun create(body: OrderBody) {
        launch {
            view.showProgress(true)
            mApi.create(body).apply {
                if (success(this)) {
                    view.onCreate(this?.data?.order)
                } else
                    view.error(this?.message ?: "")
            }
        }.invokeOnCompletion {
            view.showProgress(false)
        }
    }


    fun dispatchEdit(body: OrderBody) {
        launch {
            view.showProgress(true)
            mApi.dispatchEdit(body).apply {
                if (success(this)) {
                    view.onCreate(this?.data?.order)
                } else
                    view.error(this?.message ?: "")
            }
        }.invokeOnCompletion {
            view.showProgress(false)
        }
    }


    fun getService(type: String) {
        launch {
            view.showProgress(true)
            mApi.getService(type).apply {
                if (success(this)) {
                    view.onServiceList(this?.data)
                } else
                    view.error(this?.message ?: "")
            }
        }.invokeOnCompletion {
            view.showProgress(false)
        }
    }

    fun submit(orderId: String) {
        launch {
            view.showProgress(true)
            mApi.submit(orderId).apply {
                // Calls isSuccess on the response rather than success(); a null response gives
                // null, which is not true, so it falls through to view.error with an empty
                // message.
                if (this?.isSuccess() == true) {
                    view.onSubmit()
                } else
                    view.error(this?.message ?: "")
            }
        }.invokeOnCompletion {
            view.showProgress(false)
        }
    }
}
