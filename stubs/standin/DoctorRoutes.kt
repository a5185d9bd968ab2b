// Stand-in for the app's backend: doctors (/api/doctor/*): search and detail from the seed, and per
// signed-in user the signature address and the visiting-time slots.
package standin

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.json
import kotlinx.serialization.json.jsonArray
import java.util.concurrent.ConcurrentHashMap

class DoctorRoutes(server: StandInServer) {
    private val doctors = server.seed.getArray("doctors").map { it.jsonObject }
    /** Saved signature address by user id. */
    val signatures = ConcurrentHashMap<String, String>()
    /** Visiting-time slots by user id. */
    val times = ConcurrentHashMap<String, JsonObject>()

    init {
        server.route("/api/doctor/list") { call ->
            val key = call.params["key"].orEmpty()
            reply(200, "成功", json { "list" to jsonArray { doctors.filter { d -> listOf("name", "hospital", "depart", "spec").any { key in d[it]?.primitive?.content.orEmpty() } }.forEach { +it } } })
        }
        server.route("/api/doctor/detail") { call ->
            doctors.firstOrNull { it["id"]?.primitive?.content == call.params["id"] }?.let { reply(200, "成功", it) }
                ?: reply(404, "没有这位医生")
        }
        server.route("/api/doctor/saveSignUrl") { call ->
            signedIn(call) { me ->
                val url = call.params["url"]
                if (url.isNullOrEmpty()) reply(400, "请先签名") else reply(200, "签名已保存").also { signatures[me.id] = url }
            }
        }
        server.route("/api/doctor/saveTime") { call -> signedIn(call) { saveTime(it, call.body, false) } }
        server.route("/api/doctor/updateTime") { call -> signedIn(call) { saveTime(it, call.body, true) } }
        server.route("/api/doctor/timeList") { call -> signedIn(call) { reply(200, "成功", json { "time" to (times[it.id] ?: JsonNull) }) } }
    }

    private fun signedIn(call: StandInServer.Call, handler: (Account) -> JsonElement) = call.me?.let(handler) ?: reply(401, "请重新登录")

    /** Save makes the user's slots, update changes slots that exist. */
    private fun saveTime(me: Account, time: JsonObject, update: Boolean): JsonElement {
        if (update != times.containsKey(me.id)) return reply(400, if (update) "还没有出诊时间" else "出诊时间已存在")
        times[me.id] = time
        return reply(200, "保存成功")
    }
}
