/*
 * Responses for order create or edit and for order detail. Both share OrderStruct, so the order
 * sits at data.order.
 */
package com.common.data.order

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 创建 / 重新提交 / 分诊编辑订单的返回
 */
@Serializable
class OrderData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: OrderStruct? = null
) : MData()

/**
 * 订单详情的返回
 */
@Serializable
class OrderDetailData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: OrderStruct? = null
) : MData()

/**
 * order is null when the response carries none.
 */
@Serializable
class OrderStruct(val order: OrderBody? = null)
