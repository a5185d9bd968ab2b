/*
 * Drives the live video chat. On creation it registers the chat observers, whose events arrive
 * through OnObserverListener. Render views are bound once the screen has them, and the chat id is
 * stored for hang-up and passed to the observers. start runs the timer and calls onStart; every
 * ending path goes through end, which calls onEnd once. release stops the timer, unregisters the
 * observers and closes the AV settings.
 */
package com.xj.health.module.im.avchat.vm

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.netease.nimlib.sdk.avchat.AVChatCallback
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.xj.health.common.vm.ViewModel

/**
 * 视频通话：摄像头和本地画面、对方画面、接通后计时、挂断；对方挂断、拒绝、忙、其他设备接听等都结束通话
 */
class ChatVM(context: Context, private val onStart: () -> Unit, private val onEnd: (hangup: Boolean) -> Unit) :
        ViewModel(context), OnObserverListener {
    /*等待对方画面*/
    val mShowConnect = ObservableBoolean(true)
    val mShowTools = ObservableBoolean(true)
    val mTime = ObservableField("00:00")
    private val mObservers = ChatObservers(this)
    private val mTimer = AvChatTimer(Handler(Looper.getMainLooper())) {
        // Treats the tick value as milliseconds: 125000 gives 02:05.
        mTime.set(String.format("%02d:%02d", it / 60000, it / 1000 % 60))
    }
    private val mRender = RenderManager(context)
    /**
     * Stays 0 until bindChatId; hangUp2 uses whatever value is here at click time.
     */
    private var mChatId = 0L
    private var mEnded = false

    init {
        mObservers.register(true)
        AVSetting.setting(false)
    }

    fun bindRenderView(root: View) = mRender.bindRenderView(root).showLocalRender()

    fun bindChatId(chatId: Long) {
        mChatId = chatId
        mObservers.bindChatId(chatId)
    }

    /*接通，开始计时*/
    fun start() {
        mTimer.start()
        onStart()
    }

    fun contentViewClick() = mShowTools.set(!mShowTools.get())

    /**
     * Success, failure and exception all end the chat with hangup set, so the screen logs a hangup
     * even when the request failed.
     */
    val onHangupClick = View.OnClickListener {
        AVChatManager.getInstance().hangUp2(mChatId, object : AVChatCallback<Void>() {
            override fun onSuccess(result: Void?) = end(null, true)

            override fun onFailed(code: Int) = end(null, true)

            override fun onException(e: Throwable?) = end(null, true)
        })
    }

    private fun end(tips: String?, hangup: Boolean = false) {
        // Several sources can end the call (remote hangup, user leaving, own hangup), so this flag
        // makes onEnd, and with it finish, run once.
        if (mEnded) return
        mEnded = true
        tips?.let { error(it) }
        onEnd(hangup)
    }

    fun release() {
        mTimer.stop()
        mObservers.register(false)
        AVSetting.close()
    }

    override fun onHangup() = end("对方已挂断")

    override fun onAccept() = start()

    override fun onRefuse() = end("对方无法接听")

    override fun onConnected() {}

    override fun onOtherDevice() = end("已在其他设备处理")

    override fun onServerError(code: Int) = end("通话连接失败 code=$code")

    override fun onReceivePhone() = end("来电，通话已结束")

    /**
     * The first remote frame hides the waiting state and shows that account's render.
     */
    override fun onVideoRendered(account: String) {
        mShowConnect.set(false)
        mRender.showRemoteRender(account)
    }

    override fun onUserJoin(account: String) {}

    override fun onUserLeave(account: String, type: Int) = end("对方已离开")
}
