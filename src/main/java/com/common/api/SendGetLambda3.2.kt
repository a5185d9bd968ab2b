package com.common.api

import com.common.net.NetRequest
import io.ktor.http.URLBuilder
import io.ktor.http.URLParserKt
import kotlin.jvm.internal.Lambda

class SendGetLambda3(private val request: NetRequest<*>) : Lambda(2), Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(p1: URLBuilder, p2: URLBuilder) {
        // Only p1 is changed from the request's b(); p2 is ignored.
        URLParserKt.a(p1, request.b())
    }
}
