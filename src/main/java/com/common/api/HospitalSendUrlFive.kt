/*
 * Ktor URL block holding one NetRequest; invoking it copies request.url into the first URLBuilder
 * via takeFrom.
 */
package com.common.api

import com.common.net.NetRequest
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class HospitalSendUrlFive(private val request: NetRequest) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, urlBuilder: URLBuilder) {
        url.takeFrom(request.url)
    }
}
