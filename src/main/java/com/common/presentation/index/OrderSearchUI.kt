/*
 * View callback that receives the orders from a search, which may be null.
 */
package com.common.presentation.index

import com.common.data.order.AdminOrders
import com.common.presentation.UICallback

interface OrderSearchUI : UICallback {

    fun onSearch(data: AdminOrders?)

}
