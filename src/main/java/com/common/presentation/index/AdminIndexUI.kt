/*
 * Receives the admin index orders from AdminIndexPresenter; the data may be null.
 */
package com.common.presentation.index

import com.common.data.order.AdminOrders
import com.common.presentation.UICallback

interface AdminIndexUI : UICallback {
    fun onIndex(data: AdminOrders?)
}
