package com.common.api

import com.common.net.NetRequest
import io.ktor.http.URLBuilder
import io.ktor.http.URLParserKt
import kotlin.jvm.internal.Lambda

/**
 * Arity 2 passed to Lambda must match the Function2 interface.
 */
class SendGetLambda1(private val request: NetRequest<*>) : Lambda(2), Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(p1: URLBuilder, p2: URLBuilder) {
        URLParserKt.a(p1, request.b())
    }
}
