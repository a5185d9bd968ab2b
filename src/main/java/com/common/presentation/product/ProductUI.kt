/*
 * Receives the product list, possibly null, fetched by the product presenter.
 */
package com.common.presentation.product

import com.common.data.product.ProductList
import com.common.presentation.UICallback

interface ProductUI : UICallback {
    fun onProduct(list: ProductList?)
}
