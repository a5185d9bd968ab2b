/*
 * Runs one video-call screen for either side of a call. Construction reads the order id, the
 * peer's info and, for incoming calls, the chat id from the intent, then starts the connecting
 * ringtone. An outgoing call starts with doCall, which stores the chat id returned by call2 in
 * mChatId. The accept, cancel and refuse click handlers each show progress, send a log record,
 * pass mChatId to AVChatManager and report the outcome to mListener. mChatId is the state they all
 * share: on an outgoing call it stays 0 until call2 succeeds.
 */
package com.xj.health.module.im.avchat.vm

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableField
import com.common.data.LogData
import com.common.presentation.order.LogPresenter
import com.galmenix.android.sdk.module.video.avchat.HHChatSoundPlayer
import com.netease.nimlib.sdk.avchat.AVChatCallback
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.avchat.model.AVChatData
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption
import com.orhanobut.logger.Logger
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.im.avchat.CallEnum
import com.xj.health.module.im.avchat.CallUserInfo
import com.xj.health.module.im.avchat.Video
import kotlinx.coroutines.Dispatchers

class CallVM(context: Context, intent: Intent, private val mListener: OnCallListener?) :
        ViewModel(context) {
    /*是否是发出者*/
    val isSend = TextUtils.equals(intent.getStringExtra(Video.kCallEnum), CallEnum.SEND.value)

    /**
     * Built on the first log call, so a screen that never logs never creates a presenter.
     */
    val mLogPresenter by lazy {
        LogPresenter(Dispatchers.Main)
    }

    fun hangupLog() {
        // Each log record carries the order id, or an empty string when none was passed, so the
        // records of one call can be matched.
        mLogPresenter.sendLog(LogData(mLogPresenter.hangupType(), "挂断", mOrderId ?: ""))
    }

    private fun callSuccessLog() {
        mLogPresenter.sendLog(LogData(mLogPresenter.callSuccessType(), "呼叫成功", mOrderId ?: ""))
    }

    private fun callFailLog(code: Int) {
        mLogPresenter.sendLog(LogData(mLogPresenter.callFailType(), "呼叫失败 code=$code", mOrderId ?: ""))
    }

    private fun acceptLog() {
        mLogPresenter.sendLog(LogData(mLogPresenter.acceptType(), "接听", mOrderId ?: ""))
    }

    private fun cancelLog() {
        mLogPresenter.sendLog(LogData(mLogPresenter.cancelType(), "取消呼叫", mOrderId ?: ""))
    }

    private fun refuseLog() {
        mLogPresenter.sendLog(LogData(mLogPresenter.refuseType(), "拒绝接听", mOrderId ?: ""))
    }

    /*发起视频通话的参数*/
    var mOrderId: String?
    var mCallUserInfo: CallUserInfo?
    var mCallName: ObservableField<String>?
    var mChatId: Long = 0

    /**
     * Property initializers and init blocks run in declaration order, so isSend is already set
     * when it is tested here.
     */
    init {
        val bundle = intent.getBundleExtra(Video.kBundle)
        mOrderId = bundle.getString(Video.kOrderId)
        // The parsed user info may be null, in which case the displayed name falls back to an
        // empty string.
        mCallUserInfo = Video.parseBundle(bundle)
        mCallName = ObservableField(mCallUserInfo?.name ?: "")
        if (!isSend) {
            // Only incoming calls read the chat id here. Outgoing calls get it from call2's
            // success, and a missing extra leaves 0.
            mChatId = intent.getLongExtra(Video.kChatId, 0)
            Logger.d("incoming chat id ->$mChatId")
        }
        // The ringtone starts for both directions as soon as the view model is constructed.
        playSound()
    }

    private fun playSound() {
        HHChatSoundPlayer.instance(context).play(HHChatSoundPlayer.RingerTypeEnum.CONNECTING)
    }

    fun doCall() {
        // isEmpty is true for both a null and an empty id; returning here skips call2, so no
        // listener callback and no log record follow.
        if (TextUtils.isEmpty(mCallUserInfo?.id)) {
            Logger.d("call error,account is null")
            return
        }
        mCallUserInfo?.id?.run {
            //呼叫对象 音视频模式为视频
            AVChatManager.getInstance().call2(this, AVChatType.VIDEO, callOptions(),
                    object : AVChatCallback<AVChatData>() {
                        override fun onSuccess(data: AVChatData?) {
                            Logger.d("call success")
                            // A null result leaves mChatId unchanged and the listener uninformed,
                            // but the success log below is still sent.
                            data?.run {
                                mChatId = chatId
                                mListener?.onCallSuccess(chatId)
                            }
                            callSuccessLog()
                        }

                        override fun onFailed(code: Int) {
                            Logger.d("call fail code = $code")
                            mListener?.onFail(code)
                            callFailLog(code)
                        }

                        override fun onException(e: Throwable?) {
                            Logger.d("call exception = ${e?.message}")
                            // -1 marks an exception during the call, while doAccept reports -2, so
                            // the listener can tell which step threw.
                            mListener?.onFail(-1)
                        }
                    }
            )
        }
    }

    private fun callOptions(): AVChatNotifyOption {
        val config = AVChatNotifyOption()
        // 附加消息的打包
        config.extendMessage = Video.callExtensionMessage(context, mOrderId ?: "")
        config.pushSound = "calling.mp3"
        return config
    }

    /*当前通话视图*/
    //点击取消
    val onCancelClick = View.OnClickListener {
        doCancel()
    }

    //点击接听
    val onAcceptClick = View.OnClickListener {
        doAccept()
    }

    //点击拒绝
    val onRefuseClick = View.OnClickListener {
        doRefuse()
    }

    private fun doAccept() {
            showProgress(true)
        acceptLog()
        // Accepting uses the chat id that init read from the incoming intent.
        AVChatManager.getInstance().accept2(mChatId, object : AVChatCallback<Void>() {
            override fun onSuccess(result: Void?) {
                showProgress(false)
                mListener?.onCallAccept()
            }

            override fun onFailed(code: Int) {
                showProgress(false)
                mListener?.onFail(code)
            }

            override fun onException(e: Throwable?) {
                showProgress(false)
                mListener?.onFail(-2)
            }
        })

    }

    private fun doCancel() {
            showProgress(true)
        cancelLog()
        // Every outcome of hangUp2 ends in onCancel(false), so the screen closes even when the
        // hang-up reports failure.
        AVChatManager.getInstance()
                .hangUp2(mChatId, object : AVChatCallback<Void>() {
                    override fun onSuccess(result: Void?) {
                        showProgress(false)
                        Logger.d("call cancel success")
                        //取消
                        mListener?.onCancel(false)
                    }

                    override fun onFailed(code: Int) {
                        showProgress(false)
                        //取消
                        mListener?.onCancel(false)
                    }

                    override fun onException(e: Throwable?) {
                        showProgress(false)
                        //取消
                        mListener?.onCancel(false)
                    }
                })
    }

    private fun doRefuse() {
            showProgress(true)
        refuseLog()
        AVChatManager.getInstance()
                .hangUp2(mChatId, object : AVChatCallback<Void>() {
                    override fun onSuccess(result: Void?) {
                        showProgress(false)
                        Logger.d("call cancel success")
                        //拒绝
                        mListener?.onCancel(true)
                    }

                    override fun onFailed(code: Int) {
                        showProgress(false)
                        //拒绝
                        mListener?.onCancel(true)
                    }

                    override fun onException(e: Throwable?) {
                            showProgress(false)
                        //拒绝
                        mListener?.onCancel(true)
                    }
                })
    }
}
