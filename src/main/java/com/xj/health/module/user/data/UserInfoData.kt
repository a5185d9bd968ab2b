/*
 * Receives user info from UserInfoPresenter, saves the user, relation list and doctor level list,
 * then runs the callback last passed to updateUser. Errors are logged and forwarded to
 * onUpdateError. refresh and updateUser trigger the same fetch; updateUser also replaces the
 * callback.
 */
package com.xj.health.module.user.data

import android.content.Context
import com.common.data.user.UserStruct
import com.common.presentation.user.UserInfoPresenter
import com.common.presentation.user.UserInfoUI
import com.orhanobut.logger.Logger
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.hospital.data.DoctorLevelStore
import kotlinx.coroutines.Dispatchers

class UserInfoData(context: Context) : ViewModel(context), UserInfoUI {
    private var mCallback: (() -> Unit)? = null
    var onUpdateError: ((String) -> Unit)? = null

    override fun error(error: String) {
        Logger.d("UserInfoData error:$error")
        onUpdateError?.invoke(error)
    }

    override fun onUserInfo(struct: UserStruct?) {

        // A null struct still reaches all three saves, passed on as null arguments.
        MemberChecker.save(context, struct?.user)
        MemberChecker.save(context, struct?.relationList)
        DoctorLevelStore.save(context, struct?.doctorLevelList)

        mCallback?.invoke()
    }

    //协同presenter loading
    override fun showProgress(show: Boolean) {
        // Loading is shown only once updateUser has set a non-null callback. refresh alone keeps
        // it hidden unless an earlier callback is still stored.
        if (null != mCallback) super.showProgress(show)
    }

    private val mPresenter by lazy {
        UserInfoPresenter(Dispatchers.Main, this)
    }
    fun refresh(){
        mPresenter.getUserInfo()
    }
    fun updateUser(callback: (() -> Unit)?) {
        mCallback = callback
        mPresenter.getUserInfo()
    }
    override fun showSuccess(tips: String) {
        // success tips are not shown
    }
}
