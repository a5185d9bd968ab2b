/*
 * Logs the stored app user into the NIM SDK. After each successful login it registers one
 * incoming-call observer that hands calls to Video.newIncoming. Results reach the caller as a
 * success flag plus error text.
 */
package com.xj.health.module.nim

import android.content.Context
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.model.AVChatData
import com.xj.health.module.im.avchat.Video
import com.xj.health.module.user.data.UserStore

/**
 * 用登录用户的账号登录云信
 */
object NimHelper {
    fun isLoggedIn() = NIMSDK.getAuthService().account != null

    /**
     * 未登录时用当前用户登录，用户信息没了就失败
     */
    fun checkLogin(context: Context, callback: (Boolean, String?) -> Unit) = login(context, callback)

    private var mIncoming: Observer<AVChatData>? = null

    /** 来电交给 Video.newIncoming；每次登录换成这次的 context */
    private fun observeIncoming(context: Context) {
        // Unregisters the previous observer first, so repeated logins keep a single one
        // registered.
        mIncoming?.let { AVChatManager.getInstance().observeIncomingCall(it, false) }
        // Uses the application context, so the observer holds no activity.
        val app = context.applicationContext
        mIncoming = Observer<AVChatData> { Video.newIncoming(app, it) }
            .also { AVChatManager.getInstance().observeIncomingCall(it, true) }
    }

    fun login(context: Context, callback: (Boolean, String?) -> Unit) {
        val user = UserStore.getUserInfo(context)
        val account = user?.id
        // Without a stored user id it fails at once, without contacting the SDK.
        if (account == null) {
            callback(false, "用户信息为空")
            return
        }
        NIMSDK.getAuthService().login(LoginInfo(account, user.token)).setCallback(object : RequestCallback<LoginInfo> {
            override fun onSuccess(result: LoginInfo) {
                // The observer is registered before the callback runs, so it is in place when
                // callers hear of success.
                observeIncoming(context)
                callback(true, null)
            }

            override fun onFailed(code: Int) = callback(false, "登录失败:$code")

            override fun onException(exception: Throwable) = callback(false, exception.message)
        })
    }
}
