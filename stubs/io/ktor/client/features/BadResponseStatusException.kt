// Stand-in: Ktor 1.1's BadResponseStatusException, which Ktor 1.3.1 no longer has; MNet's
// response validator throws it for a non-2xx status, as 1.1's expectSuccess did.
package io.ktor.client.features

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class BadResponseStatusException(val statusCode: HttpStatusCode, val response: HttpResponse?) :
    IllegalStateException("Received bad status: $statusCode")
