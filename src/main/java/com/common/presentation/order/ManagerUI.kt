/*
 * Callback a view implements to hear that an order check succeeded.
 */
package com.common.presentation.order

import com.common.presentation.UICallback

interface ManagerUI : UICallback {
    fun onCheckResult()
}
