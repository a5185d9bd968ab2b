/*
 * Wraps the backend's login and user endpoints as suspend functions over the Ktor client held by
 * MNet. Each method fills a RequestBuilder with a path, optional key/value parameters and a token
 * flag, builds a request, and sends it as POST or GET depending on the built request's method
 * string. The JSON response is decoded into CommonData or UserData. Failures are turned into
 * NetError, which carries the HTTP status, or into UnKnowError, and the status goes to MNet's
 * onErrorCode in the cases shown below. Coroutine cancellation passes through untouched.
 */
package com.common.api

import com.common.util.Logger
import com.common.util.ParamFactory
import com.common.data.CommonData
import com.common.data.user.RegData
import com.common.data.user.SmsData
import com.common.data.user.UserData
import com.common.net.MNet
import com.common.net.NetError
import com.common.net.RequestBuilder
import com.common.net.UnKnowError
import io.ktor.client.call.ReceivePipelineException
import io.ktor.client.features.BadResponseStatusException
import io.ktor.client.features.json.JsonSerializer
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.get
import io.ktor.client.request.post
import kotlinx.coroutines.CancellationException

/**
 * Apart from mNet the class keeps no state between calls, so each method builds its own request
 * and result from scratch.
 */
class UserApi {

    /**
     * It is assigned once in init and never cleared; every method runs inside mNet?.let, so a null
     * here would skip the request and make the method return null.
     */
    private var mNet: MNet? = null

    init {

        // bindSerializer is handed to MNet as a lambda that receives its JsonSerializer, which is
        // how the data classes get their kotlinx mappers.
        mNet = MNet { bindSerializer(it) }
    }


    /**
     * Asks /api/login/getCode for a code for the given phone without a token. It returns the
     * decoded CommonData, or null when the method string matches no branch.
     */
    suspend fun getSmsCode(phone: String): CommonData? {
        Logger.log("do getSmsCode")
        val builder = RequestBuilder("/api/login/getCode")

        // Arguments are given as key, value pairs, so this call yields the single pair loginName
        // -> phone.
        val param = ParamFactory.create(
            "loginName", phone
        )
        builder.params(param)

        // The request is flagged as not needing a token; selectRole and getUserInfo leave the
        // builder's own setting in place.
        builder.needToken(false)
        // It stays null unless one of the when branches below assigns it.
        var result: CommonData?=null

        mNet?.let {
            val request = builder.build()
            try {
                println("start do net request")
                // The match is exact and case-sensitive: "POST" or "get" falls through both
                // branches, no request is sent, and null is returned.
                when (request.method) {
                    "Post" -> {
                        result = it.client
                            .post<CommonData> {

                                // For POST the parameters go through MNet.applyParams on the live
                                // request builder rather than into the URL query.
                                it.applyParams(
                                    this, request.params

                                )
                                url.encodedPath = request.path
                                // An empty string is sent as the body, so every parameter has to
                                // travel through applyParams.
                                body = ""

                            }
                    }
                    "Get" -> {
                        result= it.client
                            .get<CommonData> {
                                url {
                                    encodedPath = request.path
                                    // For GET each pair becomes a query parameter; for example,
                                    // params {loginName: "abc"} gives
                                    // /api/login/getCode?loginName=abc.
                                    request.params.forEach { (key, value) -> parameters.append(key, value) }
                                }
                            }

                    }
                }
            } catch (ex: ReceivePipelineException) {
                // The catch clauses go from most to least specific. Throwable must stay last or it
                // would take the other cases. An exception thrown inside a catch block is not
                // caught by the later clauses of the same try, so NetError and UnKnowError reach
                // the caller.
                val cause = ex.cause
                // A status exists only when the pipeline failure wraps a
                // BadResponseStatusException. A 401 wrapped this way gives code 401, while a
                // failure with any other cause gives null.
                val code = if (cause is BadResponseStatusException) {
                    cause.response?.status?.value
                } else {
                    null
                }

                if (code == null) {
                    Logger.log(ex.message ?: "print error,but null")
                    throw UnKnowError("ReceivePipelineException but not code")
                }
                println("code ---->" + code)

                // The status reaches MNet's handler before NetError is thrown, so that handler
                // runs even if the caller ignores the exception.
                it.onErrorCode(code)

                throw NetError(code)
            } catch (ex: BadResponseStatusException) {
                // A status error that arrives unwrapped becomes NetError directly, and onErrorCode
                // is not called on this path.
                println("net bad :message=" + ex.statusCode.value)
                throw NetError(ex.statusCode.value)
            } catch (ex: CancellationException) {
                // Without this clause the Throwable clause would catch the cancellation, report -1
                // and wrap it as UnKnowError, so the coroutine would end with the wrong exception
                // type.
                throw ex
            } catch (ex: Throwable) {
                println("net error:message=" + ex.message)
                println("net error:cause=" + ex.cause)
                // Every other failure reports -1 to onErrorCode and surfaces as UnKnowError with
                // the original message. A cancellation of the calling coroutine is rethrown above.
                it.onErrorCode(-1)
                throw UnKnowError(ex.message)

            }

        }
        // When result is null the log shows "null" instead of throwing.
        Logger.log(" test net result:" + result?.message)

        return result
    }

    /**
     * Sends roleName to /api/login/selectRole and returns CommonData. It has no needToken(false)
     * call, so the builder's default token handling applies.
     */
    suspend fun selectRole(roleName:String): CommonData? {
        Logger.log("do  selectRole api")
        val builder = RequestBuilder("/api/login/selectRole")

        val param = ParamFactory.create(
            "roleName", roleName
        )
        // Only one pair is set, roleName -> roleName, so the GET branch would produce
        // ?roleName=<value>.
        builder.params(param)
        var result: CommonData?=null

        mNet?.let {
            val request = builder.build()
            try {
                println("start do net request")
                when (request.method) {
                    "Post" -> {
                        result = it.client
                            .post<CommonData> {

                                it.applyParams(
                                    this, request.params

                                )
                                url.encodedPath = request.path
                                body = ""

                            }
                    }
                    "Get" -> {
                        result= it.client
                            .get<CommonData> {
                                url {
                                    encodedPath = request.path
                                    request.params.forEach { (key, value) -> parameters.append(key, value) }
                                }
                            }

                    }
                }
            } catch (ex: ReceivePipelineException) {
                val cause = ex.cause
                val code = if (cause is BadResponseStatusException) {
                    cause.response?.status?.value
                } else {
                    null
                }

                if (code == null) {
                    Logger.log(ex.message ?: "print error,but null")
                    throw UnKnowError("ReceivePipelineException but not code")
                }
                println("code ---->" + code)

                // This path carries the real HTTP status, unlike the -1 reported for the catch-all
                // failures.
                it.onErrorCode(code)

                throw NetError(code)
            } catch (ex: BadResponseStatusException) {
                println("net bad :message=" + ex.statusCode.value)
                throw NetError(ex.statusCode.value)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Throwable) {
                println("net error:message=" + ex.message)
                println("net error:cause=" + ex.cause)
                it.onErrorCode(-1)
                throw UnKnowError(ex.message)

            }

        }
        Logger.log("do selectRole result:" + result?.message)

        return result
    }

    /**
     * Sends the phone as loginName together with the received code to /api/login/login without a
     * token, and decodes the reply as UserData.
     */
    suspend fun login(phone: String, code: String): UserData? {

        Logger.log("do login api")
        val builder = RequestBuilder("/api/login/login")

        // Four arguments give two pairs, loginName -> phone and code -> code, in that order.
        val param = ParamFactory.create(
            "loginName", phone,
            "code", code
        )
        builder.params(param)

        builder.needToken(false)
        var result:UserData ?=null

        mNet?.let {
            val request = builder.build()
            try {
                println("start do net request")
                when (request.method) {
                    "Post" -> {
                        // The reply type is UserData, so decoding relies on the UserData mapper
                        // registered in bindSerializer.
                        result = it.client
                            .post<UserData> {

                                it.applyParams(
                                    this, request.params

                                )
                                url.encodedPath = request.path
                                body = ""

                            }
                    }
                    "Get" -> {
                        result=it.client
                            .get<UserData> {
                                url {
                                    encodedPath = request.path
                                    request.params.forEach { (key, value) -> parameters.append(key, value) }
                                }
                            }

                    }
                }
            } catch (ex: ReceivePipelineException) {
                val cause = ex.cause
                val code = if (cause is BadResponseStatusException) {
                    cause.response?.status?.value
                } else {
                    null
                }

                if (code == null) {
                    Logger.log(ex.message ?: "print error,but null")
                    throw UnKnowError("ReceivePipelineException but not code")
                }
                println("code ---->" + code)

                it.onErrorCode(code)

                throw NetError(code)
            } catch (ex: BadResponseStatusException) {
                println("net bad :message=" + ex.statusCode.value)
                throw NetError(ex.statusCode.value)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Throwable) {
                println("net error:message=" + ex.message)
                println("net error:cause=" + ex.cause)
                it.onErrorCode(-1)
                throw UnKnowError(ex.message)

            }

        }
        // UserData exposes a message field as well, which is logged here the same way as for
        // CommonData.
        Logger.log("do login result:" + result?.message)

        return result
    }

    /**
     * Registers a user at /api/login/reg without a token. No parameters are set, and the RegData
     * object itself is the payload.
     */
    suspend fun reg(data: RegData): UserData? {

        Logger.log("do reg api")
        val builder = RequestBuilder("/api/login/reg")


        builder.needToken(false)
        var result:UserData ?=null

        mNet?.let {
            val request = builder.build()
            try {
                println("start do net request")
                when (request.method) {
                    "Post" -> {
                        result = it.client
                            .post<UserData> {

                                it.applyParams(
                                    this, request.params

                                )
                                url.encodedPath = request.path
                                // The POST body is the RegData object itself, so the JSON feature
                                // has to encode it; the RegData mapper in bindSerializer covers
                                // that. data is used only in this branch.
                                body = data

                            }
                    }
                    "Get" -> {
                        result=it.client
                            .get<UserData> {
                                url {
                                    encodedPath = request.path
                                    request.params.forEach { (key, value) -> parameters.append(key, value) }
                                }
                            }

                    }
                }
            } catch (ex: ReceivePipelineException) {
                val cause = ex.cause
                val code = if (cause is BadResponseStatusException) {
                    cause.response?.status?.value
                } else {
                    null
                }

                if (code == null) {
                    Logger.log(ex.message ?: "print error,but null")
                    throw UnKnowError("ReceivePipelineException but not code")
                }
                println("code ---->" + code)

                it.onErrorCode(code)

                // As in the other methods, onErrorCode runs before the throw, and the thrown
                // NetError leaves through this catch clause unchanged.
                throw NetError(code)
            } catch (ex: BadResponseStatusException) {
                println("net bad :message=" + ex.statusCode.value)
                throw NetError(ex.statusCode.value)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Throwable) {
                println("net error:message=" + ex.message)
                println("net error:cause=" + ex.cause)
                it.onErrorCode(-1)
                throw UnKnowError(ex.message)

            }

        }
        Logger.log("do reg result:" + result?.message)

        return result
    }

    /**
     * Fetches the current user's data from /api/login/userInfo with no parameters. The token flag
     * is not set here, so the builder's default decides it.
     */
    suspend fun getUserInfo(): UserData? {
        Logger.log("do get userInfo api")
        val builder = RequestBuilder("/api/login/userInfo")

        var result:UserData ?=null

        mNet?.let {
            // With no params added, both branches send only the path: applyParams gets whatever
            // params the builder defaults to, and the GET query stays as built from them.
            val request = builder.build()
            try {
                println("start do net request")
                when (request.method) {
                    "Post" -> {
                        result = it.client
                            .post<UserData> {

                                it.applyParams(
                                    this, request.params

                                )
                                url.encodedPath = request.path
                                body = ""

                            }
                    }
                    "Get" -> {
                        result=it.client
                            .get<UserData> {
                                url {
                                    encodedPath = request.path
                                    request.params.forEach { (key, value) -> parameters.append(key, value) }
                                }
                            }

                    }
                }
            } catch (ex: ReceivePipelineException) {
                val cause = ex.cause
                val code = if (cause is BadResponseStatusException) {
                    cause.response?.status?.value
                } else {
                    null
                }

                if (code == null) {
                    Logger.log(ex.message ?: "print error,but null")
                    throw UnKnowError("ReceivePipelineException but not code")
                }
                println("code ---->" + code)

                it.onErrorCode(code)

                throw NetError(code)
            } catch (ex: BadResponseStatusException) {
                println("net bad :message=" + ex.statusCode.value)
                throw NetError(ex.statusCode.value)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Throwable) {
                println("net error:message=" + ex.message)
                println("net error:cause=" + ex.cause)
                // A failed JSON decode of UserData that is not wrapped with a status also ends up
                // here as -1 and UnKnowError.
                it.onErrorCode(-1)
                throw UnKnowError(ex.message)

            }

        }
        Logger.log("do getUserInfo result:" + result?.message)

        return result
    }

    /**
     * Looks up a user by userId at /api/login/dispatchUserInfo without a token, and returns
     * UserData or null the same way as the other methods.
     */
    suspend fun getDispatchInfo(id: String): UserData? {
        Logger.log("do  getDispatchInfo api")
        val builder = RequestBuilder("/api/login/dispatchUserInfo")

        // The single pair is userId -> id, so a GET request would look like ?userId=<id>.
        val param = ParamFactory.create(
            "userId", id

        )
        builder.params(param)

        builder.needToken(false)
        var result:UserData ?=null

        mNet?.let {
            val request = builder.build()
            try {
                println("start do net request")
                when (request.method) {
                    "Post" -> {
                        result = it.client
                            .post<UserData> {

                                it.applyParams(
                                    this, request.params

                                )
                                url.encodedPath = request.path
                                body = ""

                            }
                    }
                    "Get" -> {
                        result=it.client
                            .get<UserData> {
                                url {
                                    encodedPath = request.path
                                    request.params.forEach { (key, value) -> parameters.append(key, value) }
                                }
                            }

                    }
                }
            } catch (ex: ReceivePipelineException) {
                val cause = ex.cause
                val code = if (cause is BadResponseStatusException) {
                    cause.response?.status?.value
                } else {
                    null
                }

                if (code == null) {
                    Logger.log(ex.message ?: "print error,but null")
                    throw UnKnowError("ReceivePipelineException but not code")
                }
                println("code ---->" + code)

                it.onErrorCode(code)

                // The caller sees NetError with the numeric status, for example NetError(404) for
                // a wrapped 404 response.
                throw NetError(code)
            } catch (ex: BadResponseStatusException) {
                println("net bad :message=" + ex.statusCode.value)
                throw NetError(ex.statusCode.value)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Throwable) {
                println("net error:message=" + ex.message)
                println("net error:cause=" + ex.cause)
                it.onErrorCode(-1)
                throw UnKnowError(ex.message)

            }

        }
        Logger.log("do getDispatchInfo result:" + result?.message)

        return result
    }

    /**
     * Registers kotlinx serializers for SmsData, RegData and UserData. If MNet supplies any other
     * JsonSerializer, nothing is registered and the serializer is left unchanged.
     */
    private fun bindSerializer(json: JsonSerializer) {
        if (json is KotlinxSerializer) {
            json.setMapper(SmsData::class, SmsData.serializer())
            json.setMapper(RegData::class, RegData.serializer())
            json.setMapper(UserData::class, UserData.serializer())
        }
    }
}
