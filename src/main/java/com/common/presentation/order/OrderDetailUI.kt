/*
 * Receives the order the presenter fetched; that order may be null.
 */
package com.common.presentation.order

import com.common.data.order.OrderStruct
import com.common.presentation.UICallback

interface OrderDetailUI : UICallback {
    fun onDetail(order: OrderStruct?)
}
