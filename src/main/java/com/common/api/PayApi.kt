package com.common.api

import com.common.data.CommonData
import com.common.data.MData
import com.common.data.pay.PayData
import com.common.net.MNet
import com.common.net.NetError
import com.common.net.RequestBuilder
import com.common.net.UnKnowError
import com.common.util.Logger
import com.common.util.ParamFactory
import io.ktor.client.call.ReceivePipelineException
import io.ktor.client.features.BadResponseStatusException
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.takeFrom

class PayApi {
    private val mNet by lazy { MNet {} }

    suspend fun payByXJCode(orderId: String, code: String) =
        send<CommonData>("/api/pay/payByXJCode", "orderId", orderId, "code", code)

    suspend fun pay(orderId: String, type: String) = send<PayData>("/api/pay/pay", "orderId", orderId, "type", type)

    suspend fun activeHHVip(code: String) = send<CommonData>("/api/pay/activeHHVip", "code", code)

    suspend fun checkPay(orderId: String) = send<CommonData>("/api/pay/checkPay", "orderId", orderId)

    private suspend inline fun <reified T : MData> send(path: String, vararg kv: Any): T? {
        Logger.log("do pay api $path")
        val requestBuilder = RequestBuilder(path)
        requestBuilder.addParam(ParamFactory.create(*kv))
        val request = requestBuilder.build()
        return try {
            when (request.method()) {
                "Get" -> mNet.client().get<T> { url { takeFrom(request.url()) } }
                "Post" -> mNet.client().post<T> {
                    mNet.applyUrl(this, request.url())
                    body = ""
                }
                else -> null
            }
        } catch (e: ReceivePipelineException) {
            val code = (e.cause as? BadResponseStatusException)?.response?.status?.value
            if (code != null) {
                mNet.onErrorCode(code)
                throw NetError(code)
            } else {
                Logger.log(e.message ?: "print error,but null")
                throw UnKnowError("ReceivePipelineException but not code")
            }
        } catch (e: BadResponseStatusException) {
            throw NetError(e.statusCode.value)
        } catch (e: Throwable) {
            mNet.onErrorCode(-1)
            throw UnKnowError(e.message)
        }.apply { Logger.log("do pay api result:${this?.message}") }
    }
}
