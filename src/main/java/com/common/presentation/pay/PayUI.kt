/*
 * Page callbacks with a payment result and the payment data.
 */
package com.common.presentation.pay

import com.common.data.pay.PayOrderData
import com.common.presentation.UICallback

interface PayUI : UICallback {
    fun onPayResult(result: Boolean)

    fun onPayData(data: PayOrderData?)
}
