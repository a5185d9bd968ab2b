/*
 * Gets the order list and trace list from MyOrderPresenter, each possibly null.
 */
package com.common.presentation.order

import com.common.data.order.MyOrderList
import com.common.data.order.TraceList
import com.common.presentation.UICallback

interface MyOrderUI : UICallback {
    fun onList(data: MyOrderList?)
    fun onTrace(data: TraceList?)
}
