/*
 * Fetches PDF list data for an ID card number through OrderApi in a coroutine and hands either the
 * data or an error message to an optional view.
 */
package com.common.presentation.order

import com.common.api.OrderApi
import com.common.data.order.PdfListData
import com.common.data.success
import com.common.presentation.MPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class GetPdfPresenter(
    uiContext: CoroutineContext,
    private val view: OnGetPdfUI?
) : MPresenter(uiContext, view) {
    private val mApi by lazy { OrderApi() }

    fun getPdfByIdCard(idCard: String) {
        launch {
            mApi.getPdfByIdCard(idCard).let {
                if (it.success()) {
                    // The view is nullable, so results are silently dropped when no view was
                    // supplied.
                    view?.onPdfResult(it?.data)
                } else {
                    view?.error(it?.message ?: "")
                }
            }
        }.invokeOnCompletion {

        }
    }
}
