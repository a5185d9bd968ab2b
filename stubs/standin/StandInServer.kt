// Stand-in for the app's backend, which is not available here: a small working server on this
// machine's loopback address that answers the app's /api/... requests from state kept in memory.
// SMS codes are random per request and printed to its log; tests read them with codeFor().
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.json
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

class StandInServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val random = SecureRandom()
    private val codes = ConcurrentHashMap<String, String>()

    /** The address the app is pointed at (AppConfig.baseUrl). */
    val url: String get() = "http://${server.address.hostString}:${server.address.port}"

    init {
        server.createContext("/api/") { handle(it) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** The last code sent to this phone, or null. */
    fun codeFor(phone: String): String? = codes[phone]

    private fun handle(exchange: HttpExchange) {
        val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val reply = when (exchange.requestURI.path) {
            "/api/login/getCode" -> sendCode(params["loginName"])
            else -> reply(404, "没有这个接口")
        }
        val body = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun sendCode(phone: String?): JsonElement {
        if (phone.isNullOrEmpty()) return reply(400, "请输入手机号")
        val code = String.format("%04d", random.nextInt(10000))
        codes[phone] = code
        println("[stand-in server] SMS code for $phone: $code")
        return reply(200, "验证码已发送")
    }

    private fun reply(status: Int, message: String, data: JsonElement = JsonNull) = json {
        "status" to status
        "message" to message
        "data" to data
    }
}
