/*
 * Fetches the product list in a coroutine and hands it, possibly null, to the optional view, or
 * passes the response message (empty when absent) if the response is not successful.
 */
package com.common.presentation.product

import com.common.api.ProductApi
import com.common.data.success
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ProductPresenter(uiContext: CoroutineContext, private val view: ProductUI?) :
    MPresenter(uiContext, view) {

    private val mApi by lazy { ProductApi() }

    fun getProduct() {
        launch {
            val res = mApi.getProduct()
            if (res.success()) {
                view?.onProduct(res?.data)
            } else view?.error(res?.message ?: "")
        }.invokeOnCompletion { }
    }
}
