/*
 * Stores one signature url per logged-in user in private SharedPreferences, keyed by the stored
 * user's id.
 */
package com.xj.health.module.manager

import android.content.Context
import com.xj.health.module.user.data.UserStore

/**
 * 当前用户保存过的签名地址（存在本机）
 */
object SignatureNavController {
    private fun prefs(context: Context) = context.getSharedPreferences("xj_signature", Context.MODE_PRIVATE)

    private fun key(context: Context) = UserStore.getUserInfo(context)?.id ?: ""

    /**
     * Null when nothing was saved under this key.
     */
    fun from(context: Context): String? = prefs(context).getString(key(context), null)

    /**
     * apply updates memory at once and writes to disk in the background.
     */
    fun saveSignatureUrl(context: Context, url: String?) = prefs(context).edit().putString(key(context), url).apply()
}
