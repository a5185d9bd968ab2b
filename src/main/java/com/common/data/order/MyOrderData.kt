/*
 * Responses for the user's order list and for an order's trace. Orders reuse OrderBody, and trace
 * entries are text with a time string.
 */
package com.common.data.order

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 我的订单列表的返回
 */
@Serializable
class MyOrderData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: MyOrderList? = null
) : MData()

/**
 * list is null when absent.
 */
@Serializable
class MyOrderList(val list: List<OrderBody>? = null)

/**
 * 订单跟踪的返回
 */
@Serializable
class TraceData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: TraceList? = null
) : MData()

/**
 * 订单跟踪：状态变化，时间先后
 */
@Serializable
class TraceList(val list: List<Trace>? = null)

/**
 * Both fields stay strings; nothing here parses the time.
 */
@Serializable
class Trace(val text: String? = null, val time: String? = null)
