// Stand-in for the consultation SDK's call backend (/api/sdk/...): a call makes an order (its id
// ends in the 6-digit TRTC room number) and takes a free doctor a test has put online, else it waits
// in the queue until a test dispatches one; the order keeps its patient (a member by uuid or user
// token, else the user), call type, listener, state, the photos and the logs sent.
package standin

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.json
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class SdkCallRoutes(private val server: StandInServer) {
    class Order(val id: String, val patient: Long, var doctor: Long?, var status: String) {
        var type: String? = null
        var hearer: Long? = null
        var reason: String? = null
        var chatTime = 0L
        var photos = listOf<String>()
        val logs = CopyOnWriteArrayList<String>()
        val logFiles = ConcurrentHashMap<String, String>()
    }

    private val next = AtomicInteger(123456)
    private val doctors = server.seed.getArray("doctors").map { it.jsonObject }
    val orders = ConcurrentHashMap<String, Order>()
    /** Doctors (by uuid) a test has put online. */
    val online: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    /** A queued order gets its doctor; returns the IM message telling the patient. */
    fun dispatch(orderId: String, doctor: Long): String {
        orders.getValue(orderId).apply { this.doctor = doctor; status = "calling" }
        return json { "command" to "dispatchDoctorByONS"; "orderId" to orderId; "doctor" to doctorJson(doctor); "msg" to "医生已接单" }.toString()
    }

    /** A doctor calls the patient (from the doctor's desk): the order the call message names. */
    fun callFromDoctor(patient: Long, doctor: Long) = Order("A00" + next.getAndIncrement(), patient, doctor, "calling").also { orders[it.id] = it }.id

    fun doctorUuid(id: Int) = 200000L + id

    init {
        server.route("/api/sdk/call/create") { call ->
            val user = user(call) ?: return@route reply(401, "用户未登录")
            val member = server.login.users.values.firstOrNull { "hh-${it.id}" == call.params["memberUserToken"] } ?: user
            create(call.params["uuid"]?.toLongOrNull() ?: 100000L + member.id.toLong(), null) {
                type = call.params["callType"]; hearer = call.params["hearerUuid"]?.toLongOrNull()
            }
        }
        server.route("/api/sdk/call/reCall") { call ->
            val old = orders[call.params["orderId"]] ?: return@route reply(404, "订单不存在")
            old.status = "transfer"
            val dept = server.seed.getArray("departments").map { it.jsonObject }
                .firstOrNull { it["id"]?.primitive?.content == call.params["deptId"] }?.get("name")?.primitive?.content
            create(old.patient, dept)
        }
        server.route("/api/sdk/doctor/simpleDetail") { call ->
            val uuid = call.params["uuid"]?.toLongOrNull()
            if (doctors.none { doctorUuid(it.id()) == uuid }) reply(404, "医生不存在") else reply(200, "成功", doctorJson(uuid!!))
        }
        server.route("/api/sdk/order/updateOrderStatus") { call -> change(call) { status = call.params["status"].orEmpty() } }
        server.route("/api/sdk/order/cancel") { call -> change(call) { status = "cancel"; reason = call.params["reason"] } }
        server.route("/api/sdk/order/interrupt") { call -> change(call) { status = "finish"; chatTime = call.params["chatTime"]?.toLongOrNull() ?: 0 } }
        server.route("/api/sdk/order/sendPhotos") { call -> change(call) { photos = call.params["photos"].orEmpty().split(',').filter { it.isNotEmpty() } } }
        server.route("/api/sdk/log/send") { call -> change(call) { logs.add(call.params["type"] + " " + call.params["data"]) } }
        server.route("/api/sdk/log/upload") { call ->
            change(call) { logFiles[call.params["name"].orEmpty()] = call.body["content"]?.primitive?.content.orEmpty() }
        }
        server.server.createContext("/api/sdk/upload/file") { server.upload.receive(it) }
    }

    private fun user(call: StandInServer.Call) = server.login.users.values.firstOrNull { "hh-${it.id}" == call.params["userToken"] }

    private fun JsonElement.id() = jsonObject["id"]!!.primitive.int

    private fun create(patient: Long, dept: String?, set: Order.() -> Unit = {}): JsonElement {
        val busy = orders.values.filter { it.status == "calling" || it.status == "accept" }.mapNotNull { it.doctor }
        val doctor = doctors.filter { dept == null || it["depart"]?.primitive?.content == dept }
            .map { doctorUuid(it.id()) }.firstOrNull { it in online && it !in busy }
        val order = Order("A00" + next.getAndIncrement(), patient, doctor, if (doctor == null) "lineUp" else "calling")
        orders[order.id] = order.apply(set)
        return reply(200, "成功", json {
            "order" to json { "orderid" to order.id }
            "doctor" to (doctor?.let { doctorJson(it) } ?: JsonNull)
        })
    }

    private fun change(call: StandInServer.Call, update: Order.() -> Unit): JsonElement {
        val order = orders[call.params["orderId"]] ?: return reply(404, "订单不存在")
        order.update()
        return reply(200, "成功", json { "orderId" to order.id; "status" to order.status })
    }

    private fun doctorJson(uuid: Long) = doctors.first { doctorUuid(it.id()) == uuid }.let { d ->
        json {
            "id" to d["id"]!!.primitive.content
            "name" to d["name"]!!.primitive.content
            "title" to d["title"]!!.primitive.content
            "hospital" to d["hospital"]!!.primitive.content
            "department" to d["depart"]!!.primitive.content
            "license" to "${server.url}/files/license-${d["id"]!!.primitive.content}.png"
            "photourl" to ""
            "login" to json { "uuid" to uuid }
        }
    }
}
