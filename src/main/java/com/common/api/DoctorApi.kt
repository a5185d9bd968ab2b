package com.common.api

import com.common.data.CommonData
import com.common.data.hospital.DoctorDetailData
import com.common.data.hospital.DoctorListData
import com.common.data.hospital.Time
import com.common.data.hospital.TimeData
import com.common.net.MNet
import com.common.net.NetError
import com.common.net.NetRequest
import com.common.net.RequestBuilder
import com.common.net.UnKnowError
import com.common.util.Logger
import com.common.util.ParamFactory
import io.ktor.client.call.ReceivePipelineException
import io.ktor.client.features.BadResponseStatusException
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.takeFrom

/**
 * 医生：搜索、详情、签名地址、出诊时间
 */
class DoctorApi {
    private val mNet: MNet by lazy { MNet(DoctorSerializerSetup) }

    suspend fun getDoctorList(key: String): DoctorListData? =
        send(RequestBuilder("/api/doctor/list").setParams(ParamFactory.create("key", key)).build())

    suspend fun getDoctorDetail(id: Int): DoctorDetailData? =
        send(RequestBuilder("/api/doctor/detail").setMethod("Get").setParams(ParamFactory.create("id", id)).build())

    suspend fun saveSignUrl(url: String): CommonData? =
        send(RequestBuilder("/api/doctor/saveSignUrl").setParams(ParamFactory.create("url", url)).build())

    suspend fun saveTime(time: Time): CommonData? = send(RequestBuilder("/api/doctor/saveTime").build(), time)

    suspend fun updateTime(time: Time): CommonData? = send(RequestBuilder("/api/doctor/updateTime").build(), time)

    suspend fun getTimeList(): TimeData? = send(RequestBuilder("/api/doctor/timeList").build())

    /** Sends the request by its method; an object body goes as JSON. */
    private suspend inline fun <reified T> send(request: NetRequest, body: Any = ""): T? {
        Logger.log("do doctor api ${request.path}")
        return try {
            when (request.method()) {
                "Get" -> mNet.client().get<T> {
                    url {
                        this.takeFrom(request.url())
                    }
                }
                "Post" -> mNet.client().post<T> {
                    mNet.applyUrl(this, request.url())
                    this.body = body
                }
                else -> null
            }
        } catch (e: ReceivePipelineException) {
            val code = (e.cause as? BadResponseStatusException)?.response?.status?.value
            if (code != null) {
                println("code ---->$code")
                mNet.onErrorCode(code)
                throw NetError(code)
            } else {
                Logger.log(e.message ?: "print error,but null")
                throw UnKnowError("ReceivePipelineException but not code")
            }
        } catch (e: BadResponseStatusException) {
            println("net bad :message=${e.statusCode.value}")
            throw NetError(e.statusCode.value)
        } catch (e: Throwable) {
            println("net error:message=${e.message}")
            println("net error:cause=${e.cause}")
            mNet.onErrorCode(-1)
            throw UnKnowError(e.message)
        }
    }
}
