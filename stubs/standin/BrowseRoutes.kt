// Stand-in for the app's backend: the patient home index, departments, hospitals and check
// packages, seeded from seed.json.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.json

class BrowseRoutes(server: StandInServer) {
    private val hospitals = server.seed.getArray("hospitals").map { it.jsonObject }
    private val checks = server.seed.getArray("checks").map { it.jsonObject }

    init {
        server.patientIndex = { reply(200, "成功", server.seed.getObject("index")) }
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
    }

    private fun JsonObject.text(key: String) = this[key]?.primitive?.content.orEmpty()

    private fun list(items: List<JsonElement>) = reply(200, "成功", json { "list" to JsonArray(items) })

    private fun withHospital(check: JsonObject) =
        JsonObject(check.content + ("hospitalName" to JsonPrimitive(hospitals.first { it.text("id") == check.text("hospitalId") }.text("name"))))
}
