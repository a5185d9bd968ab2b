/*
 * HTTP client wrapper on Ktor with the OkHttp engine. The client is created on first use, with a
 * JSON serializer adjusted by the constructor's config function, and each request takes its
 * protocol, host and port from AppConfig.baseUrl. send runs a NetRequest as GET or POST and
 * decodes the body into T. Failures become NetError with a status or UnKnowError, and some of them
 * close the client so that the next access builds a new one.
 */
package com.common.net

import com.common.config.AppConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.ReceivePipelineException
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.BadResponseStatusException
import io.ktor.client.features.HttpResponseValidator
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.JsonSerializer
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.content.OutgoingContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import kotlinx.serialization.json.Json
import kotlinx.coroutines.CancellationException

/**
 * 网络客户端：JSON 由 kotlinx 解析，请求发往 AppConfig 的服务器地址
 */
class MNet(private val config: (JsonSerializer) -> Unit) {

    private var mClient: HttpClient? = null

    val client: HttpClient
        get() = mClient ?: create().also { mClient = it }

    private fun create() = HttpClient(OkHttp) {
        // Turns off Ktor's own status check, so only the validator below decides which responses
        // fail.
        expectSuccess = false
        install(JsonFeature) {
            serializer = KotlinxSerializer(Json.nonstrict).also(config)
        }
        HttpResponseValidator {
            validateResponse {
                // Any status of 300 or above throws, for example 302 or 404 as well as 500.
                if (it.status.value >= 300) throw BadResponseStatusException(it.status, it)
            }
        }
        defaultRequest {
            // Parsed on every request, so a change to AppConfig.baseUrl reaches later requests
            // even through the same client.
            val server = Url(AppConfig.baseUrl)
            url.protocol = server.protocol
            url.host = server.host
            url.port = server.port
            // 对象作为 body 时按 JSON 发送
            if (body !is String && body !is OutgoingContent && body !is Unit) contentType(ContentType.Application.Json)
        }
    }

    /**
     * Post 请求，参数放在 url 上
     */
    fun applyParams(builder: HttpRequestBuilder, params: Map<String, String>) {
        builder.method = HttpMethod.Post
        params.forEach { (key, value) -> builder.url.parameters[key] = value }
    }

    fun applyUrl(builder: HttpRequestBuilder, url: String) {
        builder.url.takeFrom(url)
    }

    /**
     * 无状态码的失败和登录失效时关闭客户端，下次请求重新创建
     */
    fun onErrorCode(code: Int) {
        if (code == -1 || code == 401 || code == 403) {
            mClient?.close()
            mClient = null
        }
    }

    /**
     * 按 request 的方法发送，对象 body 作为 JSON；有状态码的失败是 NetError，其他是 UnKnowError
     */
    suspend inline fun <reified T> send(request: NetRequest, body: Any = ""): T? = try {
        // A method other than exactly Get or Post returns null with no request. A GET sends no
        // body.
        when (request.method()) {
            "Get" -> client.get<T> { url { takeFrom(request.url()) } }
            "Post" -> client.post<T> {
                applyUrl(this, request.url())
                this.body = body
            }
            else -> null
        }
    } catch (e: ReceivePipelineException) {
        // The validator's exception can arrive wrapped in this one. Without such a cause there is
        // no status code, and the client is kept.
        val code = (e.cause as? BadResponseStatusException)?.response?.status?.value
            ?: throw UnKnowError("ReceivePipelineException but not code")
        onErrorCode(code)
        throw NetError(code)
    } catch (e: BadResponseStatusException) {
        throw NetError(e.statusCode.value)
    } catch (e: CancellationException) {
        // Rethrown before the Throwable case, so coroutine cancellation is neither wrapped as
        // UnKnowError nor closes the client.
        throw e
    } catch (e: Throwable) {
        onErrorCode(-1)
        throw UnKnowError(e.message)
    }
}
