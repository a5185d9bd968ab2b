/*
 * Keeps the video-doctor SDK token in the private preferences file xj_hh and uses it twice: inside
 * the web consultation URL, and to log in to the HHDoctor SDK before its call home screen opens. A
 * token never saved reads as an empty string, and saving null removes it again.
 */
package com.xj.health.module.token

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.common.config.AppConfig
import com.galmenix.android.sdk.HHDoctor
import com.galmenix.android.sdk.config.HHSDKOptions
import com.galmenix.android.sdk.listener.HHLoginListener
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

    /** 用存的 token 登录 SDK，再开它的呼叫首页 */
    private fun startCall(context: Context, child: Boolean) {
        // The SDK is initialised on every start, before the login, with the application context.
        HHDoctor.init(context.applicationContext, HHSDKOptions(AppConfig.hhProductId))
        HHDoctor.login(context, token(context), object : HHLoginListener {
            // child tells HomeAct which call to open: true from startChild, false from startAdult.
            override fun onSuccess() = context.startActivity(Intent(context, HomeAct::class.java).putExtra("child", child))
            override fun onError(error: String?) = Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        })
    }
}
