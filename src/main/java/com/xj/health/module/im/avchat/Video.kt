/*
 * Opens VideoChatAct for either an outgoing call (call, fed a bundle from callBundle) or an
 * incoming one (newIncoming, then launch with a bundle from sendBundle). VideoChatAct tells the
 * two apart by the kCallEnum extra, and the incoming path also passes the chat id. newIncoming
 * reads data.extra as the same SendInfo JSON shape that callExtensionMessage produces, so both
 * sides depend on SendInfo's fields. parseBundle reads the shared user keys back from either
 * bundle.
 */
package com.xj.health.module.im.avchat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.netease.nimlib.sdk.avchat.model.AVChatData
import com.orhanobut.logger.Logger
import com.xj.health.module.im.avchat.vm.Lock
import com.xj.health.module.user.data.UserData2

object Video {

    const val kBundle = "call_bundle"
    const val kCallEnum = "call_type"
    const val kChatId = "call_chat_id"
    const val kOrderId = "call_order_id"

    /**
     * These three keys are written by callBundle and sendBundle and read back by parseBundle, so
     * all three must stay in step.
     */
    private const val kCallUserId = "call_user_id"
    private const val kCallUserName = "call_user_name"
    private const val kCallUserIcon = "call_user_icon"


    /**
     * The bundle should come from callBundle so that parseBundle can read it.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
     */
    fun call(context: Context, bundle: Bundle) {
        val intent = Intent(context, VideoChatAct::class.java)
        intent.putExtra(kCallEnum, CallEnum.SEND.value)
        intent.putExtra(kBundle, bundle)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    fun newIncoming(context: Context, data: AVChatData?) {
        try {
            if (data == null) return

            // While Lock.isLock() is true, the incoming call is only logged and no screen opens.
            if (Lock.isLock()) {
                Logger.d("now is alert go back")
                return
            }

            // A null or empty extra makes fromJson return null, so the next line throws. Malformed
            // JSON throws here. In both cases the catch below only logs.
            val json = Gson().fromJson(data.extra, SendInfo::class.java)

            // Calls whose extra carries no orderId are dropped.
            if (TextUtils.isEmpty(json.orderId)) return

            launch(context, json, data)

        } catch (e: Exception) {
            Logger.d(e.localizedMessage)
        }
    }

    /**
     * A missing id or name becomes "", while a missing icon stays null.
     */
    fun parseBundle(bundle: Bundle): CallUserInfo {
        return CallUserInfo(
                id = bundle.getString(kCallUserId) ?: "",
                name = bundle.getString(kCallUserName) ?: "",
                icon = bundle.getString(kCallUserIcon)
        )
    }

    /**
     * orderId goes under the public kOrderId key, outside CallUserInfo, so parseBundle does not
     * return it.
     */
    fun callBundle(info: CallUserInfo, orderId: String): Bundle {
        val bundle = Bundle()
        bundle.putString(kCallUserId, info.id)
        bundle.putString(kCallUserName, info.name)
        bundle.putString(kCallUserIcon, info.icon)
        bundle.putString(kOrderId, orderId)
        return bundle
    }


    /**
     * Name and avatar are null when no user info is stored. Gson leaves null fields out of the
     * JSON by default.
     */
    fun callExtensionMessage(context: Context, orderId: String): String {
        val userInfo = UserData2.MemberChecker.getUserInfo(context)
        val info = SendInfo(orderId, userInfo?.realname, userInfo?.avatar)
        return Gson().toJson(info)
    }


    /**
     * The user id comes from the caller's account in AVChatData, not from SendInfo.
     */
    private fun sendBundle(info: SendInfo, userId: String): Bundle {
        val bundle = Bundle()
        bundle.putString(kCallUserId, userId)
        bundle.putString(kCallUserName, info.name)
        bundle.putString(kCallUserIcon, info.icon)
        bundle.putString(kOrderId, info.orderId)
        return bundle
    }


    /**
     * Unlike call, this path sets INCOMING and adds the chat id.
     */
    fun launch(context: Context, sendInfo: SendInfo, data: AVChatData) {
        val intent = Intent(context, VideoChatAct::class.java)
        intent.putExtra(kCallEnum, CallEnum.INCOMING.value)
        intent.putExtra(kBundle, sendBundle(sendInfo, data.account))
        intent.putExtra(kChatId, data.chatId)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
