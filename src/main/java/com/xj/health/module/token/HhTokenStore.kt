package com.xj.health.module.token

import android.content.Context
import android.content.Intent
import com.common.config.AppConfig
import com.galmenix.android.sdk.module.home.HomeAct

/**
 * 视频医生 SDK 的 token
 */
object HhTokenStore {
    fun saveToken(context: Context, token: String?) {
        context.getSharedPreferences("xj_hh", Context.MODE_PRIVATE).edit().putString("token", token).apply()
    }

    private fun token(context: Context) = context.getSharedPreferences("xj_hh", Context.MODE_PRIVATE).getString("token", "")

    /** 极速问诊的网页 */
    fun getDoctorUrl(context: Context) = "${AppConfig.baseUrl}/hh/doctor?userToken=${token(context)}"

    fun startAdult(context: Context) = startCall(context, false)

    fun startChild(context: Context) = startCall(context, true)

    /** SDK 的呼叫首页 */
    private fun startCall(context: Context, child: Boolean) = context.startActivity(
        Intent(context, HomeAct::class.java).putExtra("child", child))
}
