/*
 * Fetches department lists, hospital lists and hospital check records from a server as typed data
 * objects, using one shared HTTP client. Each public suspend method builds a request from a path
 * and parameters, picks a GET or POST call by the request's method name, and deserializes the
 * response into its data type. HTTP status failures are rethrown as NetError carrying the status
 * code, other failures become UnKnowError, and coroutine cancellation passes through unchanged.
 * The client is built lazily on the first call and then reused by every method of the same
 * instance, so the methods need no particular call order.
 */
package com.common.api

import com.common.util.Logger
import com.common.util.ParamFactory
import com.common.data.check.CheckDetailData
import com.common.data.check.CheckListData
import com.common.data.hospital.DeptData
import com.common.data.hospital.HospitalData
import com.common.net.MNet
import com.common.net.NetError
import com.common.net.RequestBuilder
import com.common.net.UnKnowError
import io.ktor.client.call.ReceivePipelineException
import io.ktor.client.features.BadResponseStatusException
import io.ktor.client.request.get
import io.ktor.client.request.post
import kotlinx.coroutines.CancellationException

/**
 * Besides the four path strings, the only state is the lazily built client, so one instance can
 * serve repeated calls.
 */
class HospitalApi {

    /**
     * Each path is assigned as the encoded URL path; searchHospital and getHospitals both use
     * hospitalPath and differ only in the parameter they send.
     */
    private val deptPath = "/api/dept/list"
    private val hospitalPath = "/api/hospital/list"
    private val checkListPath = "/api/hospital/checkList"
    private val checkDetailPath = "/api/hospital/checkDetail"
    /**
     * The client is created on first access by any method; Kotlin's default lazy mode synchronizes
     * that creation, so concurrent first calls share one instance.
     */
    private val mNet: MNet by lazy { initNet() }

    private fun initNet(): MNet {
        // MNet gets an empty configuration block here, so any setup comes from its own defaults.
        return MNet {
        }
    }

    suspend fun getDepts(): DeptData? {
        var data: DeptData? = null
        Logger.log("do get dept api")
        // The method is set to "Get" explicitly here, and no parameters are added, so only the
        // path is requested.
        val request = RequestBuilder(deptPath)
            .setMethod("Get")
            .build()
        // Reading the lazy property once into a local means the request and the error callbacks in
        // the catch blocks use the same client object.
        val net = mNet
        try {
            println("start do net request")
            // requests are dispatched by the method name the builder carries
            data = when (request.method) {
                "Post" -> net.client.post<DeptData> {
                    net.applyParams(this, request.params)
                    url.encodedPath = request.path
                    // The POST body stays empty, so parameters reach the server only through
                    // applyParams.
                    body = ""
                }
                "Get" -> net.client.get<DeptData> {
                    url {
                        encodedPath = request.path
                        request.params.forEach { (key, value) -> parameters.append(key, value) }
                    }
                }
                else -> null
            }
        } catch (badResponse: ReceivePipelineException) {
            val code = (badResponse.cause as? BadResponseStatusException)?.response?.status?.value
            if (code != null) {
                println("code ---->$code")
                net.onErrorCode(code)
                throw NetError(code)
            }
            // A pipeline failure without a status cause has no code to report, so onErrorCode is
            // skipped and a generic UnKnowError is thrown.
            Logger.log(badResponse.message ?: "print error,but null")
            throw UnKnowError("ReceivePipelineException but not code")
        } catch (e: BadResponseStatusException) {
            val code = e.statusCode.value
            println("net bad :message=$code")
            throw NetError(code)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            println("net error:message=${e.message}")
            println("net error:cause=${e.cause}")
            // -1 is reported because these failures carry no HTTP status.
            net.onErrorCode(-1)
            throw UnKnowError(e.message)
        }
        // This is reached only after a successful call or the unmatched-method branch, so a null
        // message here can mean no request was sent.
        Logger.log("do get dept result:${data?.message}")
        return data
    }

    /**
     * The search text is sent under the parameter name "key". No method is set, so the branch
     * taken depends on RequestBuilder's default.
     */
    suspend fun searchHospital(key: String): HospitalData? {
        var data: HospitalData? = null
        Logger.log("do search hospital api")
        val request = RequestBuilder(hospitalPath)
            .setParams(
                ParamFactory.create(
                    "key", key
                )
            )
            .build()
        val net = mNet
        try {
            println("start do net request")
            data = when (request.method) {
                "Post" -> net.client.post<HospitalData> {
                    net.applyParams(this, request.params)
                    url.encodedPath = request.path
                    body = ""
                }
                "Get" -> net.client.get<HospitalData> {
                    url {
                        encodedPath = request.path
                        // Each map entry becomes one query parameter; with a Get method and key
                        // "abc", the request goes to /api/hospital/list?key=abc.
                        request.params.forEach { (key, value) -> parameters.append(key, value) }
                    }
                }
                else -> null
            }
        } catch (badResponse: ReceivePipelineException) {
            val code = (badResponse.cause as? BadResponseStatusException)?.response?.status?.value
            if (code != null) {
                println("code ---->$code")
                net.onErrorCode(code)
                throw NetError(code)
            }
            Logger.log(badResponse.message ?: "print error,but null")
            throw UnKnowError("ReceivePipelineException but not code")
        } catch (e: BadResponseStatusException) {
            val code = e.statusCode.value
            println("net bad :message=$code")
            throw NetError(code)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            println("net error:message=${e.message}")
            println("net error:cause=${e.cause}")
            net.onErrorCode(-1)
            throw UnKnowError(e.message)
        }
        Logger.log("do search hospital result:${data?.message}")
        return data
    }

    /**
     * The parameter defaults to null, so a call without an argument asks for the unfiltered
     * hospital list.
     */
    suspend fun getHospitals(id: Int? = null): HospitalData? {
        var data: HospitalData? = null
        Logger.log("do get hospitals api")
        // With id null, no map is created and an empty HashMap is used below, so no deptId is
        // sent; with id 7, a one-entry map under "deptId" is created.
        val param = id?.let { ParamFactory.create("deptId", it) }
        val request = RequestBuilder(hospitalPath)
            .setParams(param ?: HashMap())
            .build()
        val net = mNet
        try {
            println("start do net request")
            data = when (request.method) {
                "Post" -> net.client.post<HospitalData> {
                    net.applyParams(this, request.params)
                    url.encodedPath = request.path
                    body = ""
                }
                "Get" -> net.client.get<HospitalData> {
                    url {
                        encodedPath = request.path
                        request.params.forEach { (key, value) -> parameters.append(key, value) }
                    }
                }
                else -> null
            }
        } catch (badResponse: ReceivePipelineException) {
            val code = (badResponse.cause as? BadResponseStatusException)?.response?.status?.value
            if (code != null) {
                println("code ---->$code")
                net.onErrorCode(code)
                throw NetError(code)
            }
            Logger.log(badResponse.message ?: "print error,but null")
            throw UnKnowError("ReceivePipelineException but not code")
        } catch (e: BadResponseStatusException) {
            val code = e.statusCode.value
            println("net bad :message=$code")
            throw NetError(code)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            println("net error:message=${e.message}")
            println("net error:cause=${e.cause}")
            net.onErrorCode(-1)
            throw UnKnowError(e.message)
        }
        Logger.log("do get hospital result:${data?.message}")
        return data
    }

    /**
     * The hospital id is sent under the name "hospitalId", and the response is read as
     * CheckListData.
     */
    suspend fun getCheckList(id: Int): CheckListData? {
        var data: CheckListData? = null
        Logger.log("do getCheckList api")
        // As with the hospital calls, no method is set here, so the default of RequestBuilder
        // decides between the POST and GET branches.
        val request = RequestBuilder(checkListPath)
            .setParams(
                ParamFactory.create(
                    "hospitalId",id
                )
            )
            .build()
        val net = mNet
        try {
            println("start do net request")
            data = when (request.method) {
                "Post" -> net.client.post<CheckListData> {
                    net.applyParams(this, request.params)
                    url.encodedPath = request.path
                    body = ""
                }
                "Get" -> net.client.get<CheckListData> {
                    url {
                        encodedPath = request.path
                        request.params.forEach { (key, value) -> parameters.append(key, value) }
                    }
                }
                else -> null
            }
        } catch (badResponse: ReceivePipelineException) {
            // The status-code handling below is the same as in getDepts: a wrapped status reaches
            // onErrorCode and becomes NetError, and an unwrapped one becomes NetError only.
            val code = (badResponse.cause as? BadResponseStatusException)?.response?.status?.value
            if (code != null) {
                println("code ---->$code")
                net.onErrorCode(code)
                throw NetError(code)
            }
            Logger.log(badResponse.message ?: "print error,but null")
            throw UnKnowError("ReceivePipelineException but not code")
        } catch (e: BadResponseStatusException) {
            val code = e.statusCode.value
            println("net bad :message=$code")
            throw NetError(code)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            println("net error:message=${e.message}")
            println("net error:cause=${e.cause}")
            net.onErrorCode(-1)
            throw UnKnowError(e.message)
        }
        Logger.log("do getCheckList result:${data?.message}")
        return data
    }

    /**
     * The id is a String here, unlike the Int hospital id in getCheckList, and is sent under the
     * name "id".
     */
    suspend fun getCheckDetail(id: String): CheckDetailData? {
        var data: CheckDetailData? = null
        Logger.log("do getCheckDetail api")
        val request = RequestBuilder(checkDetailPath)
            .setParams(
                ParamFactory.create(
                    "id",id
                )
            )
            .build()
        val net = mNet
        try {
            println("start do net request")
            data = when (request.method) {
                "Post" -> net.client.post<CheckDetailData> {
                    net.applyParams(this, request.params)
                    url.encodedPath = request.path
                    // The empty body matches the other POST branches, so this endpoint also gets
                    // its "id" only through applyParams.
                    body = ""
                }
                "Get" -> net.client.get<CheckDetailData> {
                    url {
                        encodedPath = request.path
                        request.params.forEach { (key, value) -> parameters.append(key, value) }
                    }
                }
                else -> null
            }
        } catch (badResponse: ReceivePipelineException) {
            val code = (badResponse.cause as? BadResponseStatusException)?.response?.status?.value
            if (code != null) {
                println("code ---->$code")
                net.onErrorCode(code)
                throw NetError(code)
            }
            Logger.log(badResponse.message ?: "print error,but null")
            throw UnKnowError("ReceivePipelineException but not code")
        } catch (e: BadResponseStatusException) {
            val code = e.statusCode.value
            println("net bad :message=$code")
            throw NetError(code)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            println("net error:message=${e.message}")
            println("net error:cause=${e.cause}")
            // Any non-HTTP failure, such as a deserialization error of CheckDetailData, still
            // notifies onErrorCode with -1 before UnKnowError is thrown.
            net.onErrorCode(-1)
            throw UnKnowError(e.message)
        }
        Logger.log("do getCheckDetail result:${data?.message}")
        // A null return means only that the method name matched neither branch; every failure
        // leaves this method as an exception instead.
        return data
    }


}
