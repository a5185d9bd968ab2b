// Stand-in for the app's backend, which is not available here: a small working server on this
// machine's loopback address that answers the app's /api/... requests from state kept in memory,
// seeded from seed.json. Each area adds its routes in its own file (LoginRoutes.kt, ...).
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.json
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class StandInServer(port: Int = 0) {
    internal val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val routes = HashMap<String, (Call) -> JsonElement>()
    /** The patient shape of /api/index/index, set by the area that has it. */
    internal var patientIndex: ((Call) -> JsonElement)? = null
    val login: LoginRoutes
    val pay = PayRoutes(this)
    internal val seed = Json.nonstrict.parseJson(javaClass.getResource("seed.json")!!.readText()).jsonObject

    /** One request: its query parameters (GET and POST alike), its JSON body and its signed-in user. */
    class Call(val params: Map<String, String>, val body: JsonObject, val me: Account?)

    /** The address the app is pointed at (AppConfig.baseUrl). */
    val url: String get() = "http://${server.address.hostString}:${server.address.port}"

    init {
        server.createContext("/api/") { handle(it) }
        login = LoginRoutes(this)
    }
    val sdkCall = SdkCallRoutes(this)
    val sdkMulti = SdkMultiRoutes(this)
    val order = OrderRoutes(this)

    val upload = UploadRoutes(this)
    val doctor = DoctorRoutes(this)
    val browse = BrowseRoutes(this)
    val sdk = SdkRoutes(this)
    val sdkScreens = SdkScreenRoutes(this)
    val staff = StaffRoutes(this)
    val callLog = CallLogRoutes(this)

    internal fun route(path: String, handler: (Call) -> JsonElement) {
        routes[path] = handler
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val text = exchange.requestBody.use { String(it.readBytes()) }
        val body = if (text.startsWith("{")) Json.nonstrict.parseJson(text).jsonObject else JsonObject(emptyMap())
        val call = Call(params, body, login.users.values.firstOrNull { it.token != null && it.token == params["token"] })
        val reply = routes[exchange.requestURI.path]?.invoke(call) ?: reply(404, "没有这个接口")
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/** The app's envelope: status 200 is success, message is shown, data is the payload. */
internal fun reply(status: Int, message: String, data: JsonElement = JsonNull) = json {
    "status" to status
    "message" to message
    "data" to data
}
