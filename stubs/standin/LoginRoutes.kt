// Stand-in for the app's backend: sign-in, registration, user info and roles (/api/login/*).
// SMS codes are random per request and printed to the log; tests read them with codeFor().
package standin

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.json
import kotlinx.serialization.json.jsonArray
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** A user: the roles the server gave and the one chosen now ("user" is everyone's). */
class Account(val id: String, val phone: String, var realname: String?, var avatar: String?,
              val roles: List<String>, val companyId: String?) {
    var role = roles.firstOrNull() ?: "user"
    var token: String? = null
    var memberStatus = 0
}

class LoginRoutes(server: StandInServer) {
    internal val users = ConcurrentHashMap<String, Account>()
    private val codes = ConcurrentHashMap<String, String>()
    private val verified = ConcurrentHashMap.newKeySet<String>()
    private val random = SecureRandom()

    /** The last code sent to this phone, or null. */
    fun codeFor(phone: String): String? = codes[phone]

    /** The user with this phone, or null. */
    fun user(phone: String): Account? = users[phone]

    init {
        server.seed.getArray("users").forEach {
            val user = it.jsonObject
            addUser(user.getPrimitive("phone").content, user["realname"]?.primitive?.content,
                user.getArray("roles").map { role -> role.primitive.content }, user["companyId"]?.primitive?.content)
        }
        server.route("/api/login/getCode") { sendCode(it.params["loginName"]) }
        server.route("/api/login/login") { login(it.params["loginName"], it.params["code"]) }
        server.route("/api/login/reg") { register(it.body) }
        server.route("/api/login/userInfo") { call -> call.me?.let { reply(200, "成功", struct(it)) } ?: reply(401, "请重新登录") }
        server.route("/api/login/dispatchUserInfo") { call ->
            users.values.firstOrNull { it.id == call.params["userId"] }?.let { reply(200, "成功", struct(it)) }
                ?: reply(404, "用户不存在")
        }
        server.route("/api/login/selectRole") { selectRole(it.me, it.params["roleName"]) }
    }

    private fun addUser(phone: String, realname: String?, roles: List<String>, companyId: String?) =
        Account((users.size + 1).toString(), phone, realname, null, roles, companyId).also { users[phone] = it }

    private fun sendCode(phone: String?): JsonElement {
        if (phone.isNullOrEmpty()) return reply(400, "请输入手机号")
        val code = String.format("%04d", random.nextInt(10000))
        codes[phone] = code
        println("[stand-in server] SMS code for $phone: $code")
        return reply(200, "验证码已发送")
    }

    /** A known phone with its code gets a new token; an unknown one gets no data and may register. */
    private fun login(phone: String?, code: String?): JsonElement {
        if (phone == null || code == null || codes[phone] != code) return reply(400, "验证码错误")
        val user = users[phone] ?: return reply(200, "请先注册").also { verified.add(phone) }
        user.token = UUID.randomUUID().toString()
        return reply(200, "登录成功", struct(user))
    }

    /** Registers a phone that passed the code check at login. */
    private fun register(data: JsonObject): JsonElement {
        val phone = data["loginName"]?.primitive?.contentOrNull
        if (phone == null || phone !in verified) return reply(400, "请先验证手机号")
        val realname = data["realname"]?.primitive?.contentOrNull
        if (realname.isNullOrEmpty()) return reply(400, "请输入姓名")
        val user = addUser(phone, realname, emptyList(), null)
        verified.remove(phone)
        user.avatar = data["avatar"]?.primitive?.contentOrNull
        user.token = UUID.randomUUID().toString()
        return reply(200, "注册成功", struct(user))
    }

    private fun selectRole(me: Account?, role: String?): JsonElement {
        me ?: return reply(401, "请重新登录")
        if (role != "user" && role !in me.roles) return reply(400, "没有这个角色")
        me.role = role!!
        return reply(200, "角色更换成功")
    }

    private fun struct(user: Account) = json {
        "user" to json {
            "id" to user.id
            "username" to user.phone
            "realname" to user.realname
            "avatar" to user.avatar
            "token" to user.token
            "hhToken" to "hh-${user.id}"
            "roleList" to jsonArray { user.roles.forEach { +it } }
            "masterRole" to user.role
            "companyId" to user.companyId
            "memberStatus" to user.memberStatus
        }
        "relationList" to jsonArray { }
        "doctorLevelList" to jsonArray { }
    }
}
