// Stand-in for the consultation SDK's after-call backend (/api/sdk/comment/*): the answer to the
// post-call question and the rating of an order the call routes made, kept per order; the TV's
// end-of-call QR code (a new one per request, "scanned" once a test's own call marks its user
// token) and the statistics points the SDK sends.
package standin

import kotlinx.serialization.json.json
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class SdkMultiRoutes(server: StandInServer) {
    class Comment {
        var answer: String? = null
        var rating = 0
        var text: String? = null
    }

    val comments = ConcurrentHashMap<String, Comment>()
    val scanned: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val points = CopyOnWriteArrayList<Map<String, String>>()
    val qrCodes = AtomicInteger()

    init {
        server.route("/api/sdk/comment/create") { call -> comment(server, call) { answer = call.params["answer"] } }
        server.route("/api/sdk/comment/satisfy") { call ->
            val rating = call.params["rating"]?.toIntOrNull() ?: 0
            if (rating !in 1..5) reply(400, "请选择评分") else comment(server, call) { this.rating = rating; text = call.params["checks"] }
        }
        server.route("/api/sdk/wmp/healthroom/generateOrderQrCode") { call ->
            call.params["userToken"]?.let { reply(200, "成功", json { "qrCode" to "${server.url}/files/qr-$it-${qrCodes.incrementAndGet()}.png" }) }
                ?: reply(400, "userToken不能为空")
        }
        server.route("/api/sdk/wmp/healthroom/checkLogin") { call -> if (call.params["userToken"] in scanned) reply(200, "成功") else reply(404, "未扫码") }
        for (path in listOf("/api/sdk/familyapp", "/api/sdk/common-log/logo.png")) server.route(path) { call -> points.add(call.params); reply(200, "成功") }
    }

    private fun comment(server: StandInServer, call: StandInServer.Call, update: Comment.() -> Unit) =
        call.params["orderId"]?.takeIf { server.sdkCall.orders.containsKey(it) }
            ?.let { comments.getOrPut(it) { Comment() }.update(); reply(200, "成功") } ?: reply(404, "订单不存在")
}
