/*
 * View model for SMS code login. The phone and code fields are bound to the UI, and their
 * observers enable the next button. Requesting a code starts a 60 second countdown on a daemon
 * Timer. A login result saves the user data and token, then logs into NIM and opens the main
 * screen. A null result opens registration instead. addObserver or parseIntent must run before any
 * edits for the button state to track input.
 */
package com.xj.health.module.user.viewModel

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.common.data.user.UserStruct
import com.common.presentation.UserPresenter
import com.common.presentation.user.UserUI
import com.orhanobut.logger.Logger
import com.vichms.health.suffer.R
import com.xj.health.application.AppNavigator
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.token.HhTokenStore
import com.xj.health.module.hospital.data.DoctorLevelStore
import com.xj.health.module.nim.NimHelper
import com.xj.health.module.user.data.MemberChecker
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers

class LoginVM(
    context: Context,
    val callback: (() -> Unit)?
) : ViewModel(context), UserUI{

    private val keyPhone = "phone"
    private val mUserPresenter by lazy {
        UserPresenter(Dispatchers.Main, this)
    }

    //双向绑定的button状态监听
    val mNextEnable = ObservableBoolean(false)

    val mSmsBtnState = ObservableBoolean(true)
    val mSmsBtnText = ObservableField<String>(context.getString(R.string.xj_login_sms_code_btn))
    val mPhone = ObservableField<String>()
    val mPhoneTips = ObservableField<String>()
    val mCode = ObservableField<String>()

    val onProtocolClick: View.OnClickListener = RegAgreementClickListener(context)

    val onSmsNextClick = View.OnClickListener {
        doLogin()
    }
    /**
     * A code is requested only for a phone that passes phoneValid. Otherwise an error message is
     * shown.
     */
    val onGetSmsClick: View.OnClickListener = View.OnClickListener {
        if (phoneValid()) {
            doGetSmsCode()
        } else {
            error("请输入正确的手机号")
        }
    }

    /**
     * Any change to the phone or the code recomputes the next button from both checks.
     */
    fun addObserver() {
        mCode.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                mNextEnable.set(checkNextBtnEnable())
            }
        })

        mPhone.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                mNextEnable.set(checkNextBtnEnable())
            }
        })
    }

    fun parseIntent(intent: Intent?) {
        intent?.let {
            val phone = it.getStringExtra(keyPhone)
            mPhone.set(phone)
            mPhoneTips.set(phone)
            // This callback checks only the code and ignores the phone. If addObserver also ran,
            // both callbacks fire on each code change, and the one run last decides the button
            // state.
            mCode.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    mNextEnable.set(checkCode())
                }
            })
        }
    }

    private fun phoneValid(): Boolean {
        val phone = mPhone.get()
        return phone?.let {
            // The phone must be longer than 6 characters, so "1234567" passes and "123456" fails.
            // A null phone fails.
            it.length > 6
        } ?: false
    }

    private fun checkCode(): Boolean {
        if (!TextUtils.isEmpty(mCode.get())) {
            mCode.get()?.let {
                // The code must be exactly 4 characters and the protocol box must be checked. For
                // example, "1234" with the box checked passes, but "12345" fails.
                return it.length == 4&&mChecked
            }
        }
        return false
    }

    /**
     * The protocol box counts as checked until setCheckProtocolChange says otherwise.
     */
    private var mChecked:Boolean = true
    fun setCheckProtocolChange(checked:Boolean){
        mChecked = checked
        // Unchecking disables the button at once. Rechecking tests only the code, not the phone.
        if (!checked){
            mNextEnable.set(false)
        }else{
            mNextEnable.set(checkCode())
        }
    }

    private fun checkNextBtnEnable(): Boolean {
        return phoneValid() && checkCode()
    }

    private fun doGetSmsCode() {
        mUserPresenter.getSmsCode(mPhone.get() + "")
    }

    private fun doLogin() {
        if (TextUtils.isEmpty(mCode.get())) {
            error("请输入验证码")
            return
        }
        // The progress indicator is hidden later, either on the null result branch in onLogin or
        // in the NIM login callback.
        showProgress(true)
        mUserPresenter.doLogin(mPhone.get() + "", mCode.get() + "")
    }

    /**
     * The countdown starts before the callback runs. Any exception from either one is only logged.
     */
    override fun onCodeSend() {
        try {
            startTimer()
            callback?.invoke()
        } catch (e: Exception) {
            Logger.d(e.message?:"")
        }
    }

    override fun onLogin(struct: UserStruct?) {
        // Any login result restores the SMS button and stops the countdown.
        resumeSmsBtn()
        struct?.let {
            MemberChecker.save(context, it.user)
            MemberChecker.save(context, it.relationList)
            DoctorLevelStore.save(context,it.doctorLevelList)
            HhTokenStore.saveToken(context, it.user?.hhToken)
            doLoginNim()
        }?:kotlin.run {
            Logger.d("need do reg")
            showProgress(false)
            AppNavigator.toRegister(context, mPhone.get()?:"")
        }

    }

    override fun onReg(struct: UserStruct?) {
        Logger.d("reg result")
    }

    private fun doLoginNim() {
        NimHelper.login(context) { success, errorMsg ->
            showProgress(false)
            if (success) {
                AppNavigator.LinkOpener.toMain(context)
            } else {
                error(errorMsg?:"")
            }
            true
        }
    }

    //--------------------------------------------时间倒计时----------------------------------------------------------------------------
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    /**
     * Seconds left on the countdown. closeTime resets it to 60.
     */
    private var mLastTime: Int = 60

    /**
     * This uses the same lock as the timer task, so a reset cannot interleave with a tick.
     */
    @Synchronized
    private fun closeTime() {
        mTimer?.cancel()
        mTimerTask?.cancel()
        mLastTime = 60
        mTimer = null
    }

    private fun getTimer(): Timer? {
        if (mTimer == null) {
            // Timer(true) runs on a daemon thread, so it does not keep the process alive.
            mTimer = Timer(true)
        }
        return mTimer
    }

    /**
     * Each call creates a new task and replaces the stored one, which closeTime cancels.
     */
    private fun getTimerTask(): TimerTask {
        mTimerTask = object : TimerTask() {
            override fun run() = synchronized(this@LoginVM) {
                // Starting from 60, the first tick shows 59. After 59 ticks the value reaches 1,
                // and the 60th tick, about 60 seconds in, restores the button.
                if (mLastTime > 1) {
                    mLastTime -= 1
                    mSmsBtnText.set(context.getString(R.string.xj_sms_retry,mLastTime))
                } else {
                    // When called from the tick, this cancels the timer from within its own task.
                    // The lock is reentrant, so the nested synchronized closeTime does not block.
                    resumeSmsBtn()
                }
            }
        }

        return mTimerTask as TimerTask
    }

    private fun resumeSmsBtn() {
        mSmsBtnState.set(true)
        mSmsBtnText.set(context.getString(R.string.xj_login_sms_code_btn))
        closeTime()
    }

    @Synchronized
    private fun startTimer() {
        mSmsBtnState.set(false)
        mSmsBtnText.set(context.getString(R.string.xj_sms_retry,mLastTime))
        getTimer()?.let {
            // The first tick runs after 1000 ms, then one tick runs every 1000 ms.
            it.schedule(getTimerTask(), 1000, 1000)
        }
    }
    //--------------------------------------------时间倒计时--------------------------------------------------------------------
}
