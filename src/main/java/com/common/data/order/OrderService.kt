/*
 * Service chosen for an order, and the response listing the services available for an order type.
 */
package com.common.data.order

import com.common.data.MData
import com.common.data.index.IndexService
import kotlinx.serialization.Serializable

/**
 * 订单里选中的服务
 */
@Serializable
class OrderService(var serviceId: Int? = null) {
    companion object {
        /**
         * Copies only the id; name, price and the rest of the IndexService are dropped.
         */
        fun convert(service: IndexService): OrderService = OrderService(service.id)
    }
}

/**
 * 按订单类型查询可选服务的返回
 */
@Serializable
class SearchService(
    override val status: Int? = null,
    override val message: String? = null,
    val data: ServiceList? = null
) : MData()

@Serializable
class ServiceList(val serviceList: List<IndexService>? = null)
