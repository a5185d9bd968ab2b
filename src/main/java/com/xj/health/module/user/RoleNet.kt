/*
 * Connects the role screen to RolePresenter. update forwards the chosen role, and a successful
 * change refreshes the cached user info before opening the main screen.
 */
package com.xj.health.module.user

import android.content.Context

import com.common.presentation.user.RolePresenter
import com.common.presentation.user.RoleUI
import com.xj.health.application.AppNavigator
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.user.data.UserInfoData

import kotlinx.coroutines.Dispatchers

class RoleNet(context: Context) : ViewModel(context), RoleUI {

    private val mPresenter by lazy { RolePresenter(Dispatchers.Main, this) }

    fun update(role: String) {
        mPresenter.changeRole(role)
    }

    override fun onChangeSuccess() {
        showSuccess("角色更换成功")

        // Navigation runs inside the updateUser callback, so the main screen opens from that
        // callback, not straight after the toast.
        UserInfoData(context).updateUser {
            AppNavigator.LinkOpener.toMain(context)
        }
    }
}
