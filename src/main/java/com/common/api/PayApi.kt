/*
 * Payment endpoints: each call passes its path and alternating keys and values of any type, which
 * ParamFactory turns into strings. These go out as query parameters with the token through an MNet
 * built with an empty serializer config. No body is passed, and the log shows only the result
 * message.
 */
package com.common.api

import com.common.data.CommonData
import com.common.data.MData
import com.common.data.pay.PayData
import com.common.net.MNet
import com.common.net.RequestBuilder
import com.common.util.Logger
import com.common.util.ParamFactory

class PayApi {
    private val mNet by lazy { MNet {} }

    suspend fun payByXJCode(orderId: String, code: String) =
        send<CommonData>("/api/pay/payByXJCode", "orderId", orderId, "code", code)

    suspend fun pay(orderId: String, type: String) = send<PayData>("/api/pay/pay", "orderId", orderId, "type", type)

    suspend fun activeHHVip(code: String) = send<CommonData>("/api/pay/activeHHVip", "code", code)

    suspend fun checkPay(orderId: String) = send<CommonData>("/api/pay/checkPay", "orderId", orderId)

    private suspend inline fun <reified T : MData> send(path: String, vararg kv: Any): T? {
        val request = RequestBuilder(path).setParams(ParamFactory.create(*kv)).build()
        return mNet.send<T>(request).apply { Logger.log("do pay api result:${this?.message}") }
    }
}
