package com.common.api

import com.common.data.order.OrderData

import io.ktor.client.call.TypeBase

class OrderDataCall1 : TypeBase<OrderData>()
