// Stand-in for the app's backend: the video-call log (/api/order/sendCallLog), entries kept in memory.
package standin

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.concurrent.CopyOnWriteArrayList

class CallLogRoutes(server: StandInServer) {
    /** The entries as they came: type, content, orderId and the sender's userId. */
    val logs = CopyOnWriteArrayList<JsonObject>()

    init {
        server.route("/api/order/sendCallLog") { call ->
            val me = call.me ?: return@route reply(401, "请重新登录")
            if (call.body["type"] == null) return@route reply(400, "缺少日志类型")
            logs.add(JsonObject(call.body.content + ("userId" to JsonPrimitive(me.id))))
            reply(200, "成功")
        }
    }
}
