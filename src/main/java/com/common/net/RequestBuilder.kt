/*
 * Collects the path, method and parameters. build then copies them into a NetRequest and adds
 * AppConfig.token unless needToken was turned off.
 */
package com.common.net

import com.common.config.AppConfig

/**
 * 组装请求；默认 Post，默认带 token
 */
class RequestBuilder(private val path: String) {
    private var method = "Post"
    private val params = LinkedHashMap<String, String>()
    private var needToken = true

    /**
     * Later values replace earlier ones that have the same key.
     */
    fun params(map: Map<String, String>) {
        params.putAll(map)
    }

    fun setParams(map: Map<String, String>): RequestBuilder {
        params(map)
        return this
    }

    fun needToken(need: Boolean) {
        needToken = need
    }

    fun setMethod(method: String): RequestBuilder {
        this.method = method
        return this
    }

    fun build(): NetRequest {
        val all = LinkedHashMap(params)
        if (needToken) {
            // Added last, so it replaces any token parameter. When no token is set, none is sent.
            AppConfig.token?.let { all["token"] = it }
        }
        return NetRequest(method, path, all)
    }
}
