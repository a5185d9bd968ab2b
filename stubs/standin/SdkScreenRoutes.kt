// Stand-in for the backend of the SDK's own screens (/api/sdk/...): each account's family (the
// account holder and its members, added and edited), real-name records on them, home cards and the
// product's rights from the seed, appointment slots per day with their bookings, common config
// items, the face service token, and drug orders (always unpaid).
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.json
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class SdkScreenRoutes(private val server: StandInServer) {
    /** The account holder or a family member. */
    class Person(val uuid: Long, val userToken: String, var name: String?, var phoneNum: String?) {
        var relation: String? = null
        var sex: String? = null
        var birthday = 0L
        var auth = false
        var cardInfo: String? = null
    }

    private val seed = server.seed.getObject("sdkScreens")
    /** Members from 300001: accounts are 100000 + id, doctors 200000 + id. */
    private val nextUuid = AtomicLong(300000)
    private val owners = ConcurrentHashMap<String, Person>()
    /** Family members by the account's user token. */
    val members = ConcurrentHashMap<String, MutableList<Person>>()
    /** Booked appointments: order id to its slot. */
    val appointments = ConcurrentHashMap<String, String>()
    /** Drug orders (all unpaid): order id to the prescription's message id. */
    val drugOrders = ConcurrentHashMap<String, String>()

    /** The account holder of this SDK user token, or null. */
    fun owner(token: String?): Person? = server.sdk.account(token)?.let { user ->
        owners.getOrPut(token!!) { Person(100000 + user.id.toLong(), token, user.realname, user.phone) }
    }

    init {
        server.route("/api/sdk/member/list") { call ->
            val owner = owner(call.params["userToken"]) ?: return@route reply(401, "用户未登录")
            val list = family(owner)
            reply(200, "成功", json {
                "user" to profile(owner)
                "memberList" to JsonArray(list.map { profile(it) })
                "addUserCount" to seed.getPrimitive("maxMembers").int - list.size
            })
        }
        server.route("/api/sdk/member/add") { call ->
            val owner = owner(call.params["userToken"]) ?: return@route reply(401, "用户未登录")
            if (call.params["name"].isNullOrBlank()) return@route reply(400, "名字不能为空")
            if (family(owner).size >= seed.getPrimitive("maxMembers").int) return@route reply(400, "成员数量已达上限")
            val uuid = nextUuid.incrementAndGet()
            val member = Person(uuid, "hh-m$uuid", null, null)
            family(owner).add(member)
            reply(200, "成功", profile(edit(member, call.params)))
        }
        server.route("/api/sdk/member/update") { call ->
            val owner = owner(call.params["userToken"]) ?: return@route reply(401, "用户未登录")
            val uuid = call.params["uuid"]?.toLongOrNull()
            val person = (family(owner) + owner).firstOrNull { it.uuid == uuid } ?: return@route reply(404, "成员不存在")
            if (call.params["name"].isNullOrBlank()) return@route reply(400, "名字不能为空")
            reply(200, "成功", profile(edit(person, call.params)))
        }
        server.route("/api/sdk/realName/submit") { call ->
            val owner = owner(call.params["userToken"]) ?: return@route reply(401, "用户未登录")
            val person = call.params["memberUserToken"]?.let { token -> family(owner).firstOrNull { it.userToken == token } } ?: owner
            val card = call.params["cardInfo"].orEmpty()
            if (call.params["name"].isNullOrBlank() || !card.matches(Regex("\\d{17}[\\dXx]"))) return@route reply(400, "实名信息不正确")
            person.name = call.params["name"]
            person.cardInfo = card
            person.auth = true
            reply(200, "成功")
        }
        server.route("/api/sdk/card/list") { call ->
            if (owner(call.params["userToken"]) == null) reply(401, "用户未登录") else reply(200, "成功", seed.getArray("cards"))
        }
        server.route("/api/sdk/order/canCallSchedule/list") { call ->
            val day = call.params["searchDay"] ?: return@route reply(400, "缺少日期")
            reply(200, "成功", JsonArray(seed.getArray("slots").map { it.jsonObject }.map { slot ->
                val desc = "$day ${slot.getPrimitive("begin").content}-${slot.getPrimitive("end").content}"
                val left = slot.getPrimitive("capacity").int - appointments.values.count { it == desc }
                json {
                    "beginTime" to "$day ${slot.getPrimitive("begin").content}"
                    "endTime" to "$day ${slot.getPrimitive("end").content}"
                    "timeScheduleDesc" to desc
                    "doctorFreeNum" to left
                    "doctorCanAcceptNum" to left
                }
            }))
        }
        server.route("/api/sdk/order/setSubscribeTypeByOrderId") { call ->
            val orderId = call.params["orderId"]
            val time = call.params["appointTime"].orEmpty()
            val slot = seed.getArray("slots").map { it.jsonObject }
                .firstOrNull { time.endsWith(" ${it.getPrimitive("begin").content}-${it.getPrimitive("end").content}") }
            when {
                orderId.isNullOrEmpty() || slot == null -> reply(400, "预约时间不正确")
                appointments.values.count { it == time } >= slot.getPrimitive("capacity").int -> reply(400, "该时段已约满")
                else -> reply(200, "成功").also { appointments[orderId] = time }
            }
        }
        server.route("/api/sdk/appWeb/v1.0/commonConfig") { call ->
            val key = call.params["configKey"].orEmpty()
            val item = seed.getObject("commonConfig")[key]?.jsonObject ?: return@route reply(404, "没有这个配置")
            reply(200, "成功", JsonObject(item.content + ("itemKey" to JsonPrimitive(key))))
        }
        server.route("/api/sdk/verify/bdToken") { call ->
            if (owner(call.params["userToken"]) == null) reply(401, "用户未登录") else reply(200, "成功", json { "access_token" to "bd-${UUID.randomUUID()}" })
        }
        server.route("/api/sdk/drug/buy") { call ->
            val messageId = call.params["messageId"]
            if (owner(call.params["userToken"]) == null || messageId == null) return@route reply(400, "无法购买")
            val orderId = "D${drugOrders.size + 1}"
            drugOrders[orderId] = messageId
            reply(200, "成功", json { "drugOrderId" to orderId; "paid" to false })
        }
    }

    private fun family(owner: Person) = members.getOrPut(owner.userToken) { mutableListOf() }

    private fun edit(person: Person, params: Map<String, String>) = person.apply {
        name = params["name"]
        params["sex"]?.takeIf { it in listOf("男", "女") }?.let { sex = it }
        params["birthday"]?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            ?.let { birthday = it.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() }
        params["relation"]?.let { relation = it }
        params["phoneNum"]?.let { phoneNum = it }
    }

    /** A person as the SDK's HHUserPro; the account holder carries the product's rights. */
    fun profile(person: Person): JsonObject = json {
        "uuid" to person.uuid
        "userToken" to person.userToken
        "name" to person.name
        "phoneNum" to person.phoneNum
        "relation" to person.relation
        "sex" to person.sex
        "birthday" to person.birthday
        "auth" to person.auth
        "realName" to (if (person.auth) person.name else null)
        "cardInfo" to person.cardInfo
        "isAccount" to false
        "product" to (if (owners[person.userToken] === person) json { "productRightsList" to seed.getArray("rights") } else JsonNull)
    }
}
