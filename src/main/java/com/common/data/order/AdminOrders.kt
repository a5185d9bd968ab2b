package com.common.data.order

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 管理员首页 / 订单搜索的返回
 */
@Serializable
class AdminOrderIndexData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: AdminOrders? = null
) : MData()

/**
 * 待处理、待完成、已完成的订单
 */
@Serializable
class AdminOrders(
    val waitOrderList: MutableList<OrderBody>? = null,
    val waitFinishOrderList: MutableList<OrderBody>? = null,
    val finishOrderList: MutableList<OrderBody>? = null
)
