/*
 * Immutable request description whose full URL is fixed at construction.
 */
package com.common.net

import com.common.config.AppConfig
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

/**
 * 一次请求的方法、路径和参数；url 是 AppConfig 的服务器地址 + path + 参数
 */
class NetRequest(val method: String, val path: String, @JvmField val params: Map<String, String>) {

    val url: String = URLBuilder().takeFrom(AppConfig.baseUrl + path).apply {
        params.forEach { (key, value) -> parameters.append(key, value) }
    }.buildString()

    fun method() = method

    fun url() = url
}
