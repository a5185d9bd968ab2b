// Stand-in for the app's backend, staff work on the same in-memory orders: the admin board by state
// (/api/index/index for admin roles; other roles get the patient index another area sets on the
// server, else an empty one), review, expert results, escorts and their records, dispatch (/api/order/*).
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.json
import kotlinx.serialization.json.jsonArray
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class StaffRoutes(private val server: StandInServer) {
    private val orders = server.order
    /** Escorts' records by order id. */
    val records = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** An expert serves the orders of his doctor id (the seed gives it his user id), an escort those sent to him. */
    fun assigned(order: OrderRoutes.Order, me: Account): Boolean {
        val field = when (me.role) { EXPERT -> "expertId"; LOOKER -> "lookerId"; else -> return false }
        return order.body[field]?.primitive?.contentOrNull == me.id
    }

    init {
        server.route("/api/index/index") { call ->
            val me = call.me ?: return@route reply(401, "请重新登录")
            if (me.role !in ADMINS) return@route server.patientIndex?.invoke(call)
                ?: reply(200, "成功", json { "services" to jsonArray { }; "banners" to jsonArray { } })
            val key = call.params["searchKey"].orEmpty()
            val found = orders.orders.values.filter { o -> o.status != 0 && (listOf("orderId", "userName", "hospitalName").any { key in o.body[it]?.primitive?.contentOrNull.orEmpty() }
                    || key in o.body["patient"]?.jsonObject?.get("name")?.primitive?.contentOrNull.orEmpty()) }
                .sortedByDescending { it.body.getPrimitive("orderId").int }
            fun list(vararg states: Int) = JsonArray(found.filter { it.status in states.toList() }.map { it.body })
            reply(200, "成功", json { "waitOrderList" to list(1); "waitFinishOrderList" to list(2); "finishOrderList" to list(3, -1) })
        }
        server.route("/api/order/checkOrder") { call ->
            act(call, MANAGERS, 1) { id, _ ->
                val reason = call.arg("failReason")
                when {
                    call.arg("check") == "1" -> change(id, "审核通过", json { "orderStatus" to 2; "isCheck" to 1 })
                    reason.isNullOrEmpty() -> reply(400, "请填写拒绝原因")
                    else -> change(id, "已拒绝", json { "orderStatus" to -1; "isCheck" to -1; "checkFailReason" to reason; "expertRefuseReason" to reason })
                }
            }
        }
        server.route("/api/order/assessResult") { call ->
            act(call, listOf(EXPERT), 2) { id, me ->
                val reason = call.arg("reason")
                if (reason.isNullOrEmpty()) reply(400, "请填写评估意见") else change(id, "已发送", json {
                    "orderStatus" to 3; "expertRefuseReason" to reason; "assessResult" to call.arg("text")
                    "expertReplyTime" to now(); "doctorSignUrl" to server.doctor.signatures[me.id]
                })
            }
        }
        server.route("/api/order/doRefund") { call ->
            act(call, listOf(EXPERT), 2) { id, _ ->
                val reason = call.arg("reason")
                if (reason.isNullOrEmpty()) reply(400, "请填写拒绝原因")
                else change(id, "已拒绝", json { "orderStatus" to -1; "expertRefuseReason" to reason; "expertReplyTime" to now() })
            }
        }
        server.route("/api/order/sendVideoResult") { call ->
            act(call, listOf(EXPERT), 2) { id, _ ->
                val content = call.arg("content")
                if (content.isNullOrEmpty()) reply(400, "请输入内容") else change(id, "发送成功", json { "orderStatus" to 3; "expertVideoResult" to content })
            }
        }
        server.route("/api/order/setFinish") { call -> act(call, listOf(EXPERT), 2) { id, _ -> change(id, "订单已完成", json { "orderStatus" to 3 }) } }
        server.route("/api/order/getLookers") { call ->
            if (call.me?.role !in ADMINS) return@route reply(403, "没有权限")
            reply(200, "成功", json {
                "list" to jsonArray {
                    server.login.users.values.filter { LOOKER in it.roles }.sortedBy { it.id.toInt() }.forEach {
                        +json { "id" to it.id; "realname" to it.realname; "avatar" to it.avatar; "username" to it.phone }
                    }
                }
            })
        }
        server.route("/api/order/sendRecord") { call ->
            act(call, listOf(LOOKER), 2) { id, me ->
                val content = call.arg("content")
                if (content.isNullOrEmpty()) return@act reply(400, "请填写陪诊记录")
                records.getOrPut(id) { mutableListOf() }.add(json { "content" to content; "realname" to me.realname; "time" to now() })
                reply(200, "陪诊记录已保存")
            }
        }
        server.route("/api/order/getRecords") { call ->
            act(call, ADMINS + EXPERT + LOOKER, null) { id, _ -> reply(200, "成功", json { "list" to JsonArray(records[id].orEmpty()) }) }
        }
        server.route("/api/order/dispatch") { call -> act(call, ADMINS, 2) { id, _ -> dispatch(call, id) } }
    }

    /** An escort with the time and tips of the visit, or else an expert by doctor id. */
    private fun dispatch(call: StandInServer.Call, id: String): JsonElement {
        val lookerId = call.arg("lookerId")
        if (lookerId != null) {
            val looker = server.login.users.values.firstOrNull { it.id == lookerId && LOOKER in it.roles } ?: return reply(404, "陪诊员不存在")
            val time = call.arg("lookTime")
            if (time.isNullOrEmpty()) return reply(400, "请填写陪诊时间")
            return change(id, "陪诊员分配成功", json {
                "lookerId" to looker.id; "lookUserName" to looker.realname; "lookTime" to time; "lookTips" to call.arg("lookTips")
            })
        }
        val doctor = server.seed.getArray("doctors").map { it.jsonObject }.firstOrNull { it["id"]?.primitive?.content == call.arg("expertId") }
            ?: return reply(404, "医生不存在")
        return change(id, "分配专家成功", json {
            "expertId" to doctor.getPrimitive("id").int; "expertName" to doctor.getPrimitive("name").content
            "expertTitle" to doctor.getPrimitive("title").content; "hospitalName" to doctor.getPrimitive("hospital").content
            "deptName" to doctor.getPrimitive("depart").content
        })
    }

    /** Runs next for a signed-in user of one of roles on an order in state (any when null); experts and escorts only on theirs. */
    private fun act(call: StandInServer.Call, roles: List<String>, state: Int?, next: (String, Account) -> JsonElement): JsonElement {
        val me = call.me ?: return reply(401, "请重新登录")
        if (me.role !in roles) return reply(403, "没有权限")
        val id = call.arg("orderId")
        val order = orders.order(id ?: "") ?: return reply(404, "订单不存在")
        if (me.role in listOf(EXPERT, LOOKER) && !assigned(order, me)) return reply(403, "不是您的订单")
        if (state != null && order.status != state) return reply(400, "订单状态已变化，请刷新")
        return next(id!!, me)
    }

    private fun change(id: String, message: String, fields: JsonObject): JsonElement {
        orders.update(id, fields.toString())
        return reply(200, message)
    }

    /** A parameter from the query, or else from the JSON body. */
    private fun StandInServer.Call.arg(name: String) = params[name] ?: body[name]?.primitive?.contentOrNull

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())

    private companion object {
        const val EXPERT = "expert"
        const val LOOKER = "looker"
        val MANAGERS = listOf("company_admin", "assess_company_admin")
        val DISPATCHERS = listOf("dispatch_admin", "assess_dispatch_admin")
        val ADMINS = MANAGERS + DISPATCHERS
    }
}
