/*
 * Extends Ktor's TypeBase past visibility checks, fixing OrderDetailData as its type argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.order.OrderDetailData

import io.ktor.client.call.TypeBase

class OrderDetailDataCall1 : TypeBase<OrderDetailData>()
