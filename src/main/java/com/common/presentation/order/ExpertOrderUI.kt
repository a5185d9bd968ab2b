/*
 * Page callbacks after an expert sets a time, refunds or finishes an order.
 */
package com.common.presentation.order

import com.common.presentation.UICallback

interface ExpertOrderUI : UICallback {
    fun onSetTime()
    fun onRefund()
    fun onOrderFinish()
}
