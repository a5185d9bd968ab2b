// Stand-in for the app's backend: VIP products, payments and exchange codes (/api/pay/*, /api/product/list).
// Payment always answers unpaid; codes exist only when a test adds them with addCode(), and each works once.
package standin

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.json
import java.util.concurrent.ConcurrentHashMap

class PayRoutes(private val server: StandInServer) {
    /** Exchange code -> true for a VIP activation code, false for an order code. */
    private val codes = ConcurrentHashMap<String, Boolean>()
    /** Order ids paid (by code, or marked by a test). */
    val paid: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Payments asked for: order id -> pay type. */
    val payments = ConcurrentHashMap<String, String>()

    fun addCode(code: String, forVip: Boolean) {
        codes[code] = forVip
    }

    init {
        server.route("/api/product/list") { reply(200, "成功", json { "list" to server.seed.getArray("products") }) }
        server.route("/api/pay/activeHHVip") { call -> activeVip(call.me, call.params["code"]) }
        server.route("/api/pay/payByXJCode") { call -> payByCode(call.params["orderId"], call.params["code"]) }
        server.route("/api/pay/pay") { call ->
            val orderId = call.params["orderId"]
            if (orderId.isNullOrEmpty()) return@route reply(400, "订单不存在")
            payments[orderId] = call.params["type"].orEmpty()
            reply(200, "待支付", json { "orderId" to orderId; "isPay" to 0 })
        }
        server.route("/api/pay/checkPay") { call ->
            if (call.params["orderId"] in paid) reply(200, "已支付") else reply(400, "订单未支付")
        }
    }

    private fun activeVip(me: Account?, code: String?): JsonElement {
        me ?: return reply(401, "请重新登录")
        if (code == null || !codes.remove(code, true)) return reply(400, "兑换码无效")
        me.memberStatus = 1
        return reply(200, "会员已激活")
    }

    private fun payByCode(orderId: String?, code: String?): JsonElement {
        if (orderId.isNullOrEmpty()) return reply(400, "订单不存在")
        if (code == null || !codes.remove(code, false)) return reply(400, "兑换码无效")
        paid.add(orderId)
        server.order.order(orderId)?.let { server.order.update(orderId, "{\"isPay\":1}") }
        return reply(200, "支付成功")
    }
}
