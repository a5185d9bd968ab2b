/*
 * Fetches index data from one fixed endpoint path through a lazily built MNet client, in three
 * suspend calls: a user index, an admin order index, and an order search that adds a searchKey
 * parameter. Each call builds a request with RequestBuilder, picks a ktor GET or POST from the
 * request's method string, and returns null for any other method. Failures are rethrown as
 * NetError when an HTTP status is known, cancellation passes through unchanged, and anything else
 * becomes UnKnowError. Only successful or null results reach the final log line.
 */
package com.common.api

import com.common.util.Logger
import com.common.util.ParamFactory
import com.common.data.index.UserIndexData
import com.common.data.order.AdminOrderIndexData
import com.common.net.MNet
import com.common.net.NetError
import com.common.net.RequestBuilder
import com.common.net.UnKnowError
import io.ktor.client.call.ReceivePipelineException
import io.ktor.client.features.BadResponseStatusException
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.takeFrom
import kotlinx.coroutines.CancellationException

class IndexApi {
    private val indexPath = "/api/index/index"

    /**
     * The client is created on the first getMNet call, so constructing IndexApi does no network
     * setup; Kotlin's default lazy is synchronized, so concurrent first calls share one instance.
     */
    private val mNetLazy: Lazy<MNet> = lazy {
        initNet()
    }

    /**
     * Both response types are registered only when the serializer is a KotlinxSerializer; with any
     * other serializer the block does nothing.
     */
    private fun initNet() = MNet { serializer ->
        (serializer as? KotlinxSerializer)?.run {
            this.setMapper(UserIndexData::class,UserIndexData.serializer())
            this.setMapper(AdminOrderIndexData::class, AdminOrderIndexData.serializer())
        }
    }

    private  fun getMNet() = mNetLazy.value

    suspend fun  getUserIndex():UserIndexData? {
        Logger.log("do getIndex api")
        val request = RequestBuilder(indexPath).build()
        val mNet = getMNet()
        return   try{
            println("start do net request")
            // The match is case-sensitive, so a method of "GET" or "POST" falls to else and
            // returns null without sending anything.
            when (request.method()) {
                "Get" -> {
                    mNet.client.get<UserIndexData> {
                        url {
                            // takeFrom overwrites the builder's URL parts with request.url(); the
                            // POST branch goes through mNet.applyUrl instead.
                            this.takeFrom(request.url())
                        }
                    }
                }
                "Post" -> {
                    mNet.client.post<UserIndexData> {
                        mNet.applyUrl(this,request.url())
                        // The POST always sends an empty string body.
                        body = ""
                    }
                }
                else -> null
            }
        } catch (e:ReceivePipelineException){
            // ktor wraps receive failures, and a status is recovered only when the cause is a
            // BadResponseStatusException; for example, a 401 response gives code 401, which is
            // passed to onErrorCode and then thrown as NetError(401).
            val code = (e.cause as? BadResponseStatusException)?.response?.status?.value
            if (code!=null){
                println("code ---->$code")
                mNet.onErrorCode(code)
                throw  NetError(code)
            } else {
                Logger.log(e.message?:"print error,but null")
                // A pipeline failure with no status is logged and rethrown as UnKnowError, and
                // onErrorCode is not called.
                throw  UnKnowError("ReceivePipelineException but not code")
            }

        }
        catch (e:BadResponseStatusException){
            // Unlike the wrapped case above, a direct status exception becomes NetError without
            // calling onErrorCode.
            println("net bad :message=${e.statusCode.value}")
            throw  NetError(e.statusCode.value)
        }
        catch (e: CancellationException){
            // Rethrown unchanged so the catch-all below does not turn coroutine cancellation into
            // UnKnowError.
            throw e
        }
        catch (e: Throwable){
            println("net error:message=${e.message}")
            println("net error:cause=${e.cause}")
            // Failures with no HTTP status are reported to onErrorCode as -1.
            mNet.onErrorCode(-1)
            throw UnKnowError(e.message)
        }
            .apply {
                // apply runs only on the value of the try, and every catch branch throws, so this
                // logs successes and null results, never errors.
                Logger.log("do getIndex api result:${this?.message}")
            }
    }


    //region do  admin  index order
    suspend fun  getAdminIndex():AdminOrderIndexData? {
        Logger.log("do admin index api")
        // Same endpoint and flow as getUserIndex; only the deserialized response type differs.
        val request = RequestBuilder(indexPath).build()
        val mNet = getMNet()
        return try{
            println("start do net request")
            when (request.method()) {
                "Get" -> {
                    mNet.client.get<AdminOrderIndexData> {
                        url {
                            this.takeFrom(request.url())
                        }
                    }
                }
                "Post" -> {
                    mNet.client.post<AdminOrderIndexData> {
                        mNet.applyUrl(this,request.url())
                        body = ""
                    }
                }
                else -> null
            }
        } catch (e:ReceivePipelineException){
            val code = (e.cause as? BadResponseStatusException)?.response?.status?.value
            if (code!=null){
                println( "code ---->$code")
                mNet.onErrorCode( code)
                throw  NetError(code)
            } else {
                Logger.log(  e.message?:"print error,but null")
                throw  UnKnowError("ReceivePipelineException but not code")
            }

        }
        catch (e:BadResponseStatusException){
            println( "net bad :message=${e.statusCode.value}")
            throw  NetError(e.statusCode.value)
        }
        catch (e: CancellationException){
            throw e
        }
        catch (e: Throwable){
            println( "net error:message=${e.message}")
            println( "net error:cause=${e.cause}")
            mNet.onErrorCode( -1)
            throw UnKnowError(e.message)
        }
            .apply { Logger.log(  "do getIndex api result:${this?.message}") }
    }
    //endregion



    //region do search api
    suspend fun searchOrder(key:String): AdminOrderIndexData? {
        // Shares getAdminIndex's endpoint, response type and error mapping.
        Logger.log( "do search index api")
        val requestBuilder = RequestBuilder(indexPath)
        // The only difference from getAdminIndex is that key is attached as the searchKey
        // parameter before build().
        requestBuilder.params(ParamFactory.create("searchKey", key))
        val request = requestBuilder.build()
        val mNet = getMNet()
        return try{
            println( "start do net request")
            when (request.method()) {
                "Get" -> {
                    mNet.client.get<AdminOrderIndexData> {
                        url {
                            this.takeFrom(request.url())
                        }
                    }
                }
                "Post" -> {
                    mNet.client.post<AdminOrderIndexData> {
                        mNet.applyUrl(this,request.url())
                        body = ""
                    }
                }
                else -> null
            }
        } catch (e:ReceivePipelineException){
            val code = (e.cause as? BadResponseStatusException)?.response?.status?.value
            if (code!=null){
               println( "code ---->$code")
                mNet.onErrorCode( code)
                throw  NetError(code)
            } else {
                Logger.log(  e.message?:"print error,but null")
                throw  UnKnowError("ReceivePipelineException but not code")
            }

        }
        catch (e:BadResponseStatusException){
            println( "net bad :message=${e.statusCode.value}")
            throw  NetError(e.statusCode.value)
        }
        catch (e: CancellationException){
            throw e
        }
        catch (e: Throwable){
            println( "net error:message=${e.message}")
            println( "net error:cause=${e.cause}")
            mNet.onErrorCode( -1)
            throw UnKnowError(e.message)
        }
            .apply { Logger.log(  "do search index api result:${this?.message}") }
    }
    //endregion

}
