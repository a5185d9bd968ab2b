/*
 * Order endpoints at /api/order/<method>: each public call names the method, gives query
 * parameters as alternating keys and values, and may pass an object body. The private send turns
 * the pairs into parameters, lets RequestBuilder add the token, sends through one MNet created on
 * first use, and logs the response message. No call sets a method, so every request is a POST.
 */
package com.common.api

import com.common.data.CommonData
import com.common.data.LogData
import com.common.data.MData
import com.common.data.order.AssessResult
import com.common.data.order.CheckOrderParams
import com.common.data.order.DispatchParams
import com.common.data.order.Feedback
import com.common.data.order.LookerRecordsData
import com.common.data.order.MyOrderData
import com.common.data.order.OrderBody
import com.common.data.order.OrderData
import com.common.data.order.OrderDetailData
import com.common.data.order.OrderRecord
import com.common.data.order.PdfListData
import com.common.data.order.SearchService
import com.common.data.order.TraceData
import com.common.data.user.LookersData
import com.common.net.MNet
import com.common.net.RequestBuilder
import com.common.util.Logger
import com.common.util.ParamFactory

/**
 * 订单接口：/api/order/<方法名>，参数在 url 上，对象作为 JSON body
 */
class OrderApi {
    /**
     * Held as an explicit Lazy so that getMNet creates the MNet only when the first request runs.
     */
    private val mNetLazy: Lazy<MNet> = lazy { MNet(SerializerConfig) }

    private fun getMNet() = mNetLazy.value

    suspend fun create(body: OrderBody) = send<OrderData>("create", body = body)
    suspend fun reSubmit(body: OrderBody) = send<OrderData>("reSubmit", body = body)
    suspend fun dispatchEdit(body: OrderBody) = send<OrderData>("dispatchEdit", body = body)
    suspend fun getService(type: String) = send<SearchService>("getService", "orderType", type)
    suspend fun submit(orderId: String) = send<CommonData>("submit", "orderId", orderId)
    suspend fun fetchDetail(orderId: String) = send<OrderDetailData>("fetchDetail", "orderId", orderId)
    suspend fun getMyOrders() = send<MyOrderData>("getMyOrders")
    suspend fun getOrderTrace(orderId: String) = send<TraceData>("getOrderTrace", "orderId", orderId)
    suspend fun deleteOrder(id: String) = send<CommonData>("deleteOrder", "orderId", id)
    suspend fun checkOrder(params: CheckOrderParams) = send<CommonData>("checkOrder", body = params)
    suspend fun assessResult(result: AssessResult) = send<CommonData>("assessResult", body = result)
    /**
     * setTime("A1", "t") gives a POST to /api/order/setTime with orderId=A1 and time=t, then
     * token, in the query string. The order of orderId and time follows HashMap iteration.
     */
    suspend fun setTime(orderId: String, time: String) = send<CommonData>("setTime", "orderId", orderId, "time", time)
    suspend fun doRefund(orderId: String, reason: String) = send<CommonData>("doRefund", "orderId", orderId, "reason", reason)
    suspend fun sendVideoResult(orderId: String, content: String) =
        send<CommonData>("sendVideoResult", "orderId", orderId, "content", content)
    suspend fun sendCallLog(log: LogData) = send<CommonData>("sendCallLog", body = log)
    suspend fun setFinish(orderId: String) = send<CommonData>("setFinish", "orderId", orderId)
    suspend fun sendFeedback(feedback: Feedback) = send<CommonData>("sendFeedback", body = feedback)
    suspend fun getLookers() = send<LookersData>("getLookers")
    suspend fun sendRecord(record: OrderRecord) = send<CommonData>("sendRecord", body = record)
    suspend fun getRecords(orderId: String) = send<LookerRecordsData>("getRecords", "orderId", orderId)
    suspend fun dispatch(params: DispatchParams) = send<CommonData>("dispatch", body = params)
    suspend fun getPdfByIdCard(idCard: String) = send<PdfListData>("getPdfByIdCard", "idCard", idCard)

    /**
     * Without a body, the empty String default is sent, and MNet gives it no JSON content type. An
     * odd number of kv strings drops the last one.
     */
    private suspend inline fun <reified T : MData> send(method: String, vararg kv: String, body: Any = ""): T? {
        val request = RequestBuilder("/api/order/$method").setParams(ParamFactory.create(*kv)).build()
        // apply logs and then returns the same value. If send throws, nothing is logged, and a
        // null result logs the text null.
        return getMNet().send<T>(request, body).apply { Logger.log("do order api $method result:${this?.message}") }
    }
}
