/*
 * Fetches the product list over HTTP through a lazily built MNet client, which registers the
 * ProductListData serializer when its serializer is a KotlinxSerializer. getProduct builds a
 * request, picks a get or post call on the shared client by the request's method name, and maps
 * failures: status errors become NetError, cancellation is rethrown unchanged, and other
 * throwables become UnKnowError.
 */
package com.common.api

import com.common.data.product.ProductListData
import com.common.net.MNet
import com.common.net.NetError
import com.common.net.RequestBuilder
import com.common.net.UnKnowError
import com.common.util.Logger
import io.ktor.client.call.ReceivePipelineException
import io.ktor.client.features.BadResponseStatusException
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.takeFrom
import kotlinx.coroutines.CancellationException

class ProductApi {

    private val productListPath = "/api/product/list"

    /**
     * Kept as a Lazy so the MNet client is only created on the first use of mNet, not when
     * ProductApi is constructed.
     */
    private val mNetDelegate = lazy { createMNet() }

    private val mNet: MNet by mNetDelegate


    private fun createMNet() = MNet {
        if (it is KotlinxSerializer) {
            it.setMapper(ProductListData::class, ProductListData.serializer())
        }
    }


    suspend fun getProduct(): ProductListData? {
        Logger.log("do getProduct api ")

        val reqBuilder = RequestBuilder(productListPath)
        // The name is compared case-sensitively with "Get" and "Post" below, so any other spelling
        // leaves data null without a request.
        reqBuilder.setMethod("Get")

        val request = reqBuilder.build()

        // run makes client, applyUrl and onErrorCode resolve against mNet.
        return mNet.run {
            var data: ProductListData? = null
            try {
                println("start do net request")
                // the request carries its method as a name: "Get" or "Post"
                data = when (request.method) {
                    "Get" -> {
                        client.get<ProductListData?> {
                            url {
                                takeFrom(request.path)
                            }
                        }
                    }
                    "Post" -> {
                        client.post<ProductListData?> {
                            applyUrl(this, request.path)
                            body = ""
                        }
                    }
                    else -> null
                }
            } catch (e: ReceivePipelineException) {
                // The status code comes from the cause only when it is a
                // BadResponseStatusException; any other cause gives a null code and UnKnowError.
                val exception = e.cause as? BadResponseStatusException

                when (val code = exception?.response?.status?.value) {
                    null -> {
                        Logger.log(e.message ?: "print error,but null")
                        throw UnKnowError("ReceivePipelineException but not code")
                    }
                    else -> {
                        println("code ---->${code}")
                        onErrorCode(code)
                        throw NetError(code)
                    }
                }
            } catch (e: BadResponseStatusException) {
                println("net bad :message=${e.statusCode.value}")

                throw NetError(e.statusCode.value)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                println("net error:message=${e.message}")
                println("net error:cause=${e.cause}")

                onErrorCode(-1)
                throw UnKnowError(e.message)
            }

            Logger.log("do check api result" + ":" + data?.message)

            // Null only for an unmatched method name or a null deserialized body.
            data
        }
    }
}
