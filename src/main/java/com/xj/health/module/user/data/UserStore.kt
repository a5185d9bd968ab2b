/*
 * Stores the signed-in user as JSON under the key user and the relation list under relations, in
 * the private preferences file xj_user. Each read with a Context parses the file again, refreshes
 * the in-memory copy and copies the token into AppConfig. A null Context returns the last copy.
 * save keeps memory, file and AppConfig.token in step.
 */
package com.xj.health.module.user.data

import android.content.Context
import com.common.config.AppConfig
import com.common.data.user.User
import kotlinx.serialization.list
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.Json

/**
 * 登录用户的本地存储；最近读到的留在内存，没有 Context 时读它
 */
object UserStore {
    private const val PREFS = "xj_user"
    private var mUser: User? = null

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    val MemberChecker get() = this

    fun getUserInfo(context: Context?): User? {
        if (context != null) {
            // A missing entry yields null, which isLoggedIn reads as signed out.
            mUser = prefs(context).getString("user", null)?.let { Json.nonstrict.parse(User.serializer(), it) }
            AppConfig.token = mUser?.token
        }
        return mUser
    }

    fun isLoggedIn(context: Context) = getUserInfo(context) != null

    fun getIcon(context: Context?) = getUserInfo(context)?.avatar

    fun getRole(context: Context): String? = getUserInfo(context)?.masterRole

    fun isVip(context: Context) = getUserInfo(context)?.memberStatus == 1

    fun isExpired(context: Context) = getUserInfo(context)?.memberStatus == 2

    /**
     * 会员状态的文字：有效期、已过期或未开通
     */
    fun getVipText(context: Context?): String = getUserInfo(context).let {
        when (it?.memberStatus) {
            // Status 1 shows the expiry time when there is one, else 已开通; 2 means expired; a null
            // user or any other status gives 未开通.
            1 -> it.memberExpireTime?.let { time -> "有效期至$time" } ?: "已开通"
            2 -> "已过期"
            else -> "未开通"
        }
    }

    fun save(context: Context, user: User?) {
        mUser = user
        AppConfig.token = user?.token
        prefs(context).edit()
            .putString("user", user?.let { Json.nonstrict.stringify(User.serializer(), it) })
            .apply()
    }

    fun save(context: Context, relationList: List<String>?) {
        prefs(context).edit()
            .putString("relations", relationList?.let { Json.nonstrict.stringify(StringSerializer.list, it) })
            .apply()
    }
}

typealias MemberChecker = UserStore

object UserData2 {
    val MemberChecker = UserStore
}
