/*
 * Doctor endpoints as suspend calls: each builds a NetRequest with RequestBuilder, which adds the
 * login token, and goes through the private send, which logs the path and passes the request to a
 * lazily created MNet. Only getDoctorDetail is a GET; the rest are POSTs with their parameters in
 * the query string.
 */
package com.common.api

import com.common.data.CommonData
import com.common.data.hospital.DoctorDetailData
import com.common.data.hospital.DoctorListData
import com.common.data.hospital.Time
import com.common.data.hospital.TimeData
import com.common.net.MNet
import com.common.net.NetRequest
import com.common.net.RequestBuilder
import com.common.util.Logger
import com.common.util.ParamFactory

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

    /**
     * The Time object is not a String, so MNet sends it as a JSON body.
     */
    suspend fun saveTime(time: Time): CommonData? = send(RequestBuilder("/api/doctor/saveTime").build(), time)

    suspend fun updateTime(time: Time): CommonData? = send(RequestBuilder("/api/doctor/updateTime").build(), time)

    suspend fun getTimeList(): TimeData? = send(RequestBuilder("/api/doctor/timeList").build())

    private suspend inline fun <reified T> send(request: NetRequest, body: Any = ""): T? {
        Logger.log("do doctor api ${request.path}")
        return mNet.send<T>(request, body)
    }
}
