/*
 * Runs one video call screen. onCreate takes the lock for the order, then wires CallVM (call
 * signalling, reporting back through OnCallListener) and ChatVM (the live chat). It then places
 * the call, or for an incoming call binds the chat id at once. Acceptance reaches ChatVM.start,
 * whose onStart callback swaps the call view for the chat view. Every end reported by ChatVM
 * finishes the activity, logging a hangup first when the user hung up. onDestroy stops the ring,
 * releases views and ChatVM, and frees the lock.
 */
package com.xj.health.module.im.avchat

import android.os.Bundle
import android.view.View
import com.galmenix.android.sdk.module.video.avchat.HHChatSoundPlayer
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.XJActivity
import com.xj.health.module.im.avchat.vm.CallVM
import com.xj.health.module.im.avchat.vm.ChatVM
import com.xj.health.module.im.avchat.vm.Lock
import com.xj.health.module.im.avchat.vm.OnCallListener
import com.xj.health.module.im.avchat.widget.CallView
import com.xj.health.module.im.avchat.widget.ChatView

/**
 * 视频通话界面：呼出或呼入时显示呼叫画面，接通后显示通话画面；通话期间持有 Lock
 */
class VideoChatAct : XJActivity(), OnCallListener {
    private lateinit var mCallVM: CallVM
    private lateinit var mChatVM: ChatVM
    private lateinit var mCallView: CallView
    private lateinit var mChatView: ChatView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_chat_layout)
        mCallVM = CallVM(this, intent, this)
        Lock.lock(mCallVM.mOrderId)
        mChatVM = ChatVM(this, { onChatStart() }, { hangup ->
            if (hangup) mCallVM.hangupLog()
            finish()
        })
        mCallView = findViewById(R.id.call_view)
        mCallView.bind(mCallVM)
        mChatView = findViewById(R.id.chat_view)
        mChatView.bind(mChatVM)
        // Render surfaces are bound after the chat view has its view model and before a call is
        // placed or a chat id is bound.
        mChatVM.bindRenderView(mChatView)
        if (mCallVM.isSend) mCallVM.doCall() else mChatVM.bindChatId(mCallVM.mChatId)
    }

    private fun onChatStart() {
        // The ring is stopped and the call view freed before the visibility swap.
        HHChatSoundPlayer.instance(this).stop()
        mCallView.release()
        mCallView.visibility = View.GONE
        mChatView.visibility = View.VISIBLE
        mChatView.showConnect()
    }

    /**
     * An outgoing call gets its chat id only here, once the call has been placed.
     */
    override fun onCallSuccess(chatId: Long) = mChatVM.bindChatId(chatId)

    override fun onFail(code: Int) {
        mCallVM.error("通话失败 code=$code")
        finish()
    }

    override fun onCallAccept() = mChatVM.start()

    override fun onCancel(refuse: Boolean) = finish()

    override fun onDestroy() {
        HHChatSoundPlayer.instance(this).stop()
        mCallView.release()
        mChatView.release()
        mChatVM.release()
        Lock.unlock()
        super.onDestroy()
    }
}
