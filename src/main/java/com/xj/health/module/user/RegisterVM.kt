/*
 * Backs the registration screen. start copies the phone passed in the intent, and the avatar
 * picker uploads an image and keeps its key. submit sends phone, name and that key to
 * UserPresenter, which answers through onReg; onReg stores the returned user data and then logs in
 * to NIM before opening the main screen.
 */
package com.xj.health.module.user

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableField
import com.common.data.user.RegData
import com.common.data.user.UserStruct
import com.common.presentation.UserPresenter
import com.common.presentation.user.UserUI
import com.xj.health.application.AppNavigator
import com.xj.health.common.vm.UserIconViewModel
import com.xj.health.module.hospital.data.DoctorLevelStore
import com.xj.health.module.nim.NimHelper
import com.xj.health.module.token.HhTokenStore
import com.xj.health.module.user.data.MemberChecker
import kotlinx.coroutines.Dispatchers

/**
 * 注册：头像、姓名，手机号来自登录页
 */
class RegisterVM(activity: Activity, private val intent: Intent) : UserIconViewModel(activity), UserUI {
    val mPhone = ObservableField<String>()
    val mName = ObservableField<String>()
    private var mAvatar: String? = null

    private val mPresenter by lazy { UserPresenter(Dispatchers.Main, this) }

    val onAvatarClick = View.OnClickListener { requestPermissionsAndPick() }

    val onSubmitClick = View.OnClickListener {
        if (TextUtils.isEmpty(mName.get())) {
            error("请输入姓名")
        } else {
            // mAvatar is still null when no upload has succeeded, and the user then registers
            // without a picture.
            mPresenter.doRegUser(RegData(mPhone.get(), mName.get(), mAvatar))
        }
    }

    fun start() {
        // Must run before a submit, or the phone sent is null.
        mPhone.set(intent.getStringExtra("phone"))
    }

    fun onImagePicked(path: String) {
        uploadFile(path, object : OnUploadListener {
            override fun onSuccess(key: String?) {
                mAvatar = key
            }

            // A failed upload leaves mAvatar at its previous key.
            override fun onFail() {}
        })
    }

    override fun onReg(struct: UserStruct?) {
        struct ?: return
        // MemberChecker is an alias of UserStore, so these two calls reach its User overload and
        // its relation-list overload.
        MemberChecker.save(context, struct.user)
        MemberChecker.save(context, struct.relationList)
        DoctorLevelStore.save(context, struct.doctorLevelList)
        HhTokenStore.saveToken(context, struct.user?.hhToken)
        // All stores are written before the login starts; a failed login shows its message, or an
        // empty one when none is given.
        NimHelper.login(context) { success, errorMsg ->
            if (success) AppNavigator.LinkOpener.toMain(context) else error(errorMsg ?: "")
        }
    }

    override fun onCodeSend() {}

    override fun onLogin(struct: UserStruct?) {}
}
