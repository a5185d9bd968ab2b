package com.common.api

import com.common.net.NetRequest

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

/**
 * 用请求地址设置 Get 请求的 URL
 */
class SendGetLambda3(private val request: NetRequest) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        // Only builder is changed from the request's url(); it is ignored.
        builder.takeFrom(request.url())
    }
}
