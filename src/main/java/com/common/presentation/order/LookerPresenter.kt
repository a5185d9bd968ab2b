/*
 * Loads lookers and an order's records, and sends a record, through OrderApi, each in its own
 * coroutine that reports to the view. Every call ends by hiding progress, whatever the outcome.
 */
package com.common.presentation.order

import com.common.api.OrderApi
import com.common.data.order.OrderRecord
import com.common.data.success
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class LookerPresenter(uiContext: CoroutineContext,
                      private val view: LookersUI)
    : MPresenter(uiContext, view) {

    /**
     * Created on first use, then shared by all three calls.
     */
    private val mApi by lazy { OrderApi() }

    fun getLookers() {
        launch {
            val data = mApi.getLookers()
            if (data.success()) {
                view.onLookers(data?.data)
            } else {
                // A null response or message gives an empty error string.
                view.error(data?.message ?: "")
            }
        }.invokeOnCompletion {
            view.showProgress(false)
        }
    }

    fun sendRecord(record: OrderRecord) {
        launch {
            // Only this call turns progress on; the other two just turn it off.
            view.showProgress(true)
            val data = mApi.sendRecord(record)
            if (data?.isSuccess() == true) {
                view.onRecordSend()
            } else {
                view.error(data?.message ?: "")
            }
        }.invokeOnCompletion {
            view.showProgress(false)
        }
    }

    fun getRecords(orderId: String) {
        launch {
            val data = mApi.getRecords(orderId)
            if (data.success()) {
                view.onRecordList(data?.data)
            } else {
                view.error(data?.message ?: "")
            }
        }.invokeOnCompletion {
            view.showProgress(false)
        }
    }
}
