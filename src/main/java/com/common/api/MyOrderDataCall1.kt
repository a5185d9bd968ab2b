/*
 * Extends Ktor's TypeBase past visibility checks, fixing MyOrderData as its type argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.order.MyOrderData

import io.ktor.client.call.TypeBase

class MyOrderDataCall1 : TypeBase<MyOrderData>()
