/*
 * Runs the login screen. It binds a LoginVM whose callback opens the keyboard on the SMS code
 * field, registers the view model's observers, and goes to the main screen if a user is already
 * stored as logged in. It also shows the protocol text and passes checkbox changes to the view
 * model.
 */
package com.xj.health.module.user

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vichms.health.suffer.R
import com.xj.health.application.AppNavigator
import com.xj.health.common.utils.HtmlUtils
import com.xj.health.common.uikit.KeyboardUtil
import com.xj.health.databinding.ActivityLoginLayoutBinding
import com.xj.health.module.user.data.UserStore
import com.xj.health.module.user.viewModel.LoginVM

class LoginAct : AppCompatActivity() {

    private var mBinding: ActivityLoginLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login_layout)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // The view model must be set on the binding before addObserver runs, because it.vm is read
        // back from the binding.
        mBinding?.setVm(LoginVM(this) {
            openSmsKeyboard()
        })
        mBinding?.let {
            it.vm?.addObserver()
        }
        if (UserStore.isLoggedIn(this)) {
            AppNavigator.toMain(this)
        }

        mBinding?.let {
            it.protocolText?.setText(HtmlUtils.fromHtml(getString(R.string.xj_login_protocol_des)))
            it.protocolCheck?.setOnCheckedChangeListener { _, isChecked ->
                it.vm?.setCheckProtocolChange(isChecked)
            }
        }
    }

    private fun openSmsKeyboard() {
        mBinding?.let {
            // The keyboard is shown 200 ms later through the field's message queue, not right
            // away.
            it.smsCodeInput?.postDelayed({ KeyboardUtil.showKeyboard(it.smsCodeInput) }, 200L)
        }
    }
}
