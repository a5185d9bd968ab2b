/*
 * Activates a VIP membership from a code. doActive passes the code to PayPresenter, and its
 * onPayResult callback refreshes the stored user. Once the refresh is done, it shows a success
 * message and runs onSuccess.
 */
package com.xj.health.module.pay

import android.content.Context
import com.common.data.pay.PayOrderData
import com.common.presentation.pay.PayPresenter
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.user.data.UserInfoData
import kotlinx.coroutines.Dispatchers

class VipActive(context: Context, override var onSuccess: (() -> Unit)?) : ViewModel(context), OnActiveCode {

    /**
     * Created on first use, with PayPresenter given the main dispatcher and this object.
     */
    private val mPresenter: PayPresenter by lazy { PayPresenter(Dispatchers.Main, this) }
    private val mUser: UserInfoData by lazy { UserInfoData(context) }

    override fun codeSize(): Int = 6

    override fun doActive(code: String) {
        mPresenter.doActiveHHVip(code)
    }

    override fun onPayData(data: PayOrderData?) {

    }

    override fun onPayResult(result: Boolean) {
        // If the user refresh fails, the error goes to error() and onSuccess does not run.
        mUser.onUpdateError = { error(it) }
        mUser.updateUser {
            showSuccess("会员激活成功")
            onSuccess?.invoke()
        }

    }
}
