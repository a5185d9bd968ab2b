// Stand-in for the consultation SDK's after-call backend (/api/sdk/comment/*): the answer to the
// post-call question and the rating of an order the call routes made, kept per order.
package standin

import java.util.concurrent.ConcurrentHashMap

class SdkMultiRoutes(server: StandInServer) {
    class Comment {
        var answer: String? = null
        var rating = 0
        var text: String? = null
    }

    val comments = ConcurrentHashMap<String, Comment>()

    init {
        server.route("/api/sdk/comment/create") { call -> comment(server, call) { answer = call.params["answer"] } }
        server.route("/api/sdk/comment/satisfy") { call ->
            val rating = call.params["rating"]?.toIntOrNull() ?: 0
            if (rating !in 1..5) reply(400, "请选择评分") else comment(server, call) { this.rating = rating; text = call.params["checks"] }
        }
    }

    private fun comment(server: StandInServer, call: StandInServer.Call, update: Comment.() -> Unit) =
        call.params["orderId"]?.takeIf { server.sdkCall.orders.containsKey(it) }
            ?.let { comments.getOrPut(it) { Comment() }.update(); reply(200, "成功") } ?: reply(404, "订单不存在")
}
