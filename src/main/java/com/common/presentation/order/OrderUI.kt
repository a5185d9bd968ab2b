/*
 * Page callbacks for order creation, the service list and submission.
 */
package com.common.presentation.order

import com.common.data.order.OrderBody
import com.common.data.order.ServiceList
import com.common.presentation.UICallback

interface OrderUI : UICallback {
    fun onCreate(result: OrderBody?)
    fun onServiceList(data: ServiceList?)
    fun onSubmit()
}
