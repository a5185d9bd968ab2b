// Stand-in for the app's backend, orders (/api/order/*): each user's orders in memory with the
// trace of their state changes, detail, delete and feedback. Orders come from the order form, or
// from a test's own addOrder call.
package standin

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.json
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class OrderRoutes(server: StandInServer) {
    /** An order: its JSON as the app reads it, who placed it, its trace and the feedback given. */
    class Order(val owner: Account, var body: JsonObject) {
        val trace = mutableListOf<JsonObject>()
        val feedback = mutableListOf<JsonObject>()
        val status get() = body["orderStatus"]?.primitive?.int
    }

    internal val orders = ConcurrentHashMap<String, Order>()
    private val users = server.login.users
    private var lastId = 1000

    /** The order with this id, or null (deleted or never made). */
    fun order(orderId: String): Order? = orders[orderId]

    fun all(): Collection<Order> = orders.values

    /**
     * Adds an order for the user with this phone, gone through the states up to status
     * (0 draft, 1 waiting for review, 2 serving, 3 finished, -1 rejected); json holds other fields.
     */
    @JvmOverloads
    fun addOrder(phone: String, status: Int, json: String = "{}"): String {
        val owner = users[phone] ?: error("no user $phone")
        val id = (++lastId).toString()
        val order = Order(owner, json {
            "orderId" to id
            "orderType" to "expert"
            "hospitalName" to "北京协和医院"
            "deptName" to "心内科"
            "createTime" to now()
            "userName" to owner.realname
            "isPay" to 0
            "patient" to json { "name" to owner.realname; "sex" to "男"; "age" to "45" }
        })
        orders[id] = order
        val path = when (status) { 0 -> listOf(0); -1 -> listOf(1, -1); else -> (1..status).toList() }
        path.forEach { update(id, "{\"orderStatus\":$it}") }
        update(id, json)
        return id
    }

    /** Changes fields of an order; a new orderStatus is added to its trace. */
    fun update(orderId: String, json: String) {
        val order = orders.getValue(orderId)
        val fields = Json.nonstrict.parseJson(json).jsonObject
        val old = order.status
        order.body = JsonObject(order.body.content + fields.content)
        if (order.status != old) order.trace.add(json { "text" to TRACE[order.status]; "time" to now() })
    }

    init {
        server.route("/api/order/getService") { reply(200, "成功", json { "serviceList" to server.seed.getObject("index").getArray("services") }) }
        server.route("/api/order/create") { call ->
            val me = call.me ?: return@route reply(401, "请重新登录")
            val id = (++lastId).toString()
            orders[id] = Order(me, json { "orderId" to id; "createTime" to now(); "userName" to me.realname; "isPay" to 0 })
            save(id, call.body, 1)
        }
        server.route("/api/order/submit") { call ->
            mine(call, call.params["orderId"]) {
                if (it.status != 0) return@mine reply(400, "只有草稿可以提交")
                update(it.body.id(), "{\"orderStatus\":1}")
                reply(200, "提交成功")
            }
        }
        server.route("/api/order/reSubmit") { call ->
            mine(call, call.body["orderId"]?.primitive?.contentOrNull) {
                if (it.status != -1) return@mine reply(400, "只有被拒绝的订单可以重新提交")
                save(it.body.id(), call.body, 1)
            }
        }
        server.route("/api/order/dispatchEdit") { call ->
            val me = call.me ?: return@route reply(401, "请重新登录")
            val order = orders[call.body["orderId"]?.primitive?.contentOrNull] ?: return@route reply(404, "订单不存在")
            when {
                "dispatch" in me.role -> save(order.body.id(), call.body, order.status)
                order.owner == me && order.status == 0 -> save(order.body.id(), call.body, 1)
                else -> reply(403, "没有权限")
            }
        }
        server.route("/api/order/getMyOrders") { call ->
            val me = call.me ?: return@route reply(401, "请重新登录")
            reply(200, "成功", json { "list" to JsonArray(orders.values.filter { it.owner == me || server.staff.assigned(it, me) }.sortedByDescending { it.body.id().toInt() }.map { it.body }) })
        }
        server.route("/api/order/fetchDetail") { call ->
            visible(call) { reply(200, "成功", json { "order" to it.body }) }
        }
        server.route("/api/order/getOrderTrace") { call ->
            visible(call) { reply(200, "成功", json { "list" to JsonArray(it.trace.toList()) }) }
        }
        server.route("/api/order/deleteOrder") { call ->
            mine(call, call.params["orderId"]) {
                if (it.status == 1 || it.status == 2) return@mine reply(400, "订单处理中，不能删除")
                orders.remove(it.body.id())
                reply(200, "删除成功")
            }
        }
        server.route("/api/order/sendFeedback") { call ->
            mine(call, call.body["orderId"]?.primitive?.contentOrNull) {
                if (it.status != 3) return@mine reply(400, "订单完成后才能评价")
                it.feedback.add(call.body)
                reply(200, "评价成功")
            }
        }
    }

    /** Takes the form's fields (not the server's own) into the order at status; answers with the order. */
    private fun save(id: String, form: JsonObject, status: Int?): JsonElement {
        val fields = form.content.filter { it.key !in OWN && it.value !is JsonNull } + ("orderStatus" to JsonPrimitive(status))
        update(id, JsonObject(fields).toString())
        return reply(200, "提交成功", json { "order" to orders.getValue(id).body })
    }

    /** The owner, or staff (any role but user), may read an order. */
    private fun visible(call: StandInServer.Call, next: (Order) -> JsonElement): JsonElement {
        val me = call.me ?: return reply(401, "请重新登录")
        val order = orders[call.params["orderId"]] ?: return reply(404, "订单不存在")
        return if (order.owner == me || me.role != "user") next(order) else reply(403, "没有权限")
    }

    private fun mine(call: StandInServer.Call, orderId: String?, next: (Order) -> JsonElement): JsonElement {
        val me = call.me ?: return reply(401, "请重新登录")
        val order = orders[orderId]?.takeIf { it.owner == me } ?: return reply(404, "订单不存在")
        return next(order)
    }

    private fun JsonObject.id() = getPrimitive("orderId").content

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())

    private companion object {
        val OWN = setOf("orderId", "orderStatus", "isPay", "isCheck", "createTime", "userName")
        val TRACE = mapOf(0 to "保存草稿", 1 to "提交订单，等待审核", 2 to "审核通过，专家接诊", 3 to "服务已完成", -1 to "订单被拒绝")
    }
}
