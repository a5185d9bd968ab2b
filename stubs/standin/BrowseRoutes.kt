// Stand-in for the app's backend: home index, departments, hospitals, check packages (seeded from
// seed.json), the staff's order search, and assigning an expert to an order (the orders of server.order).
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.json

class BrowseRoutes(server: StandInServer) {
    private val hospitals = server.seed.getArray("hospitals").map { it.jsonObject }
    private val checks = server.seed.getArray("checks").map { it.jsonObject }
    private val doctors = server.seed.getArray("doctors").map { it.jsonObject }
    private val orders = server.order

    init {
        server.route("/api/index/index") { call ->
            val key = call.params["searchKey"] ?: return@route reply(200, "成功", server.seed.getObject("index"))
            if ((call.me?.role ?: "user") == "user") return@route reply(403, "没有权限")
            reply(200, "成功", searchOrders(key))
        }
        server.route("/api/dept/list") { reply(200, "成功", json { "list" to server.seed.getArray("departments") }) }
        server.route("/api/hospital/list") { call ->
            val key = call.params["key"]
            val dept = call.params["deptId"]?.toIntOrNull()
            list(hospitals.filter { h ->
                (key == null || key in h.text("name")) && (dept == null || h.getArray("depts").any { it.primitive.int == dept })
            })
        }
        server.route("/api/hospital/checkList") { call ->
            list(checks.filter { it.text("hospitalId") == call.params["hospitalId"] }.map(::withHospital))
        }
        server.route("/api/hospital/checkDetail") { call ->
            checks.firstOrNull { it.text("id") == call.params["id"] }?.let { reply(200, "成功", json { "detail" to withHospital(it) }) }
                ?: reply(404, "套餐不存在")
        }
        server.route("/api/order/dispatch") { call -> dispatch(call) }
    }

    private fun JsonObject.text(key: String) = this[key]?.primitive?.content.orEmpty()

    private fun list(items: List<JsonElement>) = reply(200, "成功", json { "list" to JsonArray(items) })

    private fun withHospital(check: JsonObject) =
        JsonObject(check.content + ("hospitalName" to JsonPrimitive(hospitals.first { it.text("id") == check.text("hospitalId") }.text("name"))))

    /** Orders whose id, patient or hospital has the key: waiting (1), serving (2), finished or rejected. */
    private fun searchOrders(key: String): JsonElement {
        val found = orders.all().filter { o -> o.status != 0 && listOf(o.body.text("orderId"), o.body.text("hospitalName"),
            o.body["patient"]?.jsonObject?.text("name").orEmpty()).any { key in it } }
        fun group(vararg status: Int) = JsonArray(found.filter { it.status in status.toList() }.map { it.body })
        return json {
            "waitOrderList" to group(1)
            "waitFinishOrderList" to group(2)
            "finishOrderList" to group(3, -1)
        }
    }

    /** Staff assign a seeded doctor to an order. */
    private fun dispatch(call: StandInServer.Call): JsonElement {
        val me = call.me ?: return reply(401, "请重新登录")
        if (me.role == "user") return reply(403, "没有权限")
        val order = orders.order(call.body["orderId"]?.primitive?.contentOrNull.orEmpty()) ?: return reply(404, "订单不存在")
        val doctor = doctors.firstOrNull { it.text("id") == call.body["expertId"]?.primitive?.contentOrNull } ?: return reply(404, "没有这位医生")
        orders.update(order.body.text("orderId"), json {
            "expertId" to doctor.getPrimitive("id").int
            "expertName" to doctor.text("name")
            "expertTitle" to doctor.text("title")
        }.toString())
        return reply(200, "分配成功")
    }
}
