package com.xj.health.module.token

import android.content.Context

/**
 * 视频医生 SDK 的 token
 */
object HhTokenStore {
    fun saveToken(context: Context, token: String?) {
        context.getSharedPreferences("xj_hh", Context.MODE_PRIVATE).edit().putString("token", token).apply()
    }
}
