// Stand-in for the consultation SDK's backend (/api/sdk/...): the SDK users are the app's accounts
// by their hhToken, the products and settings come from the seed, the agreement version is what a
// test's publishProtocol put there, and each user's agreement is kept.
package standin

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.json
import java.util.concurrent.ConcurrentHashMap

class SdkRoutes(private val server: StandInServer) {
    private val products = server.seed.getArray("sdkProducts").map { it.primitive.content }
    private val config = server.seed.getObject("sdkConfig")
    private var protocol: Pair<Int, String>? = null
    /** Agreement version agreed to, by user token. */
    val agreed = ConcurrentHashMap<String, String>()

    /** A newer agreement on the server. */
    fun publishProtocol(version: Int, content: String) {
        protocol = version to content
    }

    init {
        server.route("/api/sdk/user/userInfo") { userInfo(it.params["userToken"], it.params["sdkProductId"]) }
        server.route("/api/sdk/login/sdkInitTime") { reply(200, "成功", json { "time" to System.currentTimeMillis() }) }
        server.route("/api/sdk/config/sdkService") { reply(200, "成功", config) }
        server.route("/api/sdk/orderapp/system/getConfirmContentVersion.do") { call ->
            val newer = protocol?.takeIf { it.first > call.params["version"]?.toIntOrNull() ?: 0 }
            reply(200, "成功", newer?.let { json { "version" to it.first.toString(); "updateContent" to it.second } } ?: JsonNull)
        }
        server.route("/api/sdk/orderapp/system/agreeConfirmContentVersion.do") { call ->
            val token = call.params["userToken"]
            if (account(token) == null) reply(401, "用户未登录") else reply(200, "成功").also { agreed[token!!] = call.params["docVersion"].orEmpty() }
        }
    }

    internal fun account(token: String?) = server.login.users.values.firstOrNull { "hh-${it.id}" == token }

    private fun userInfo(token: String?, pid: String?): JsonElement {
        if (pid !in products) return reply(400, "产品不存在：$pid")
        val user = account(token) ?: return reply(401, "用户不存在或登录已失效")
        return reply(200, "成功", JsonObject(server.sdkScreens.profile(server.sdkScreens.owner(token)!!).content + json {
            "uuid" to 100000 + user.id.toLong()
            "loginname" to (user.realname ?: user.phone)
            "tencentUserSign" to "sig-${user.id}"
            "videoToken" to token
            "phone" to user.phone
        }.content))
    }
}
