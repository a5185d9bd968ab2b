/*
 * Shows the screen for entering an SMS code: it inflates a data-bound layout, sets a light status
 * bar and an untitled action bar, then builds a LoginVM from the launching intent and binds it to
 * the layout so the views read and drive it.
 */
package com.xj.health.module.user

import android.os.Bundle
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.KeyboardUtil
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivitySmsCodeLayoutBinding
import com.xj.health.module.user.viewModel.LoginVM

class SmsCodeAct : XJActivity() {


    private var mBinding: ActivitySmsCodeLayoutBinding ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The keyboard stays hidden when the window opens, and the window pans rather than resizes
        // once the keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sms_code_layout)

        QMUIStatusBarHelper.setStatusBarLightMode(this)

        initActionBar(mBinding?.topBar)

        title = ""

        // The trailing lambda handed to LoginVM is empty.
        val vm = LoginVM(this@SmsCodeAct) {

        }
        vm.parseIntent(intent)

        mBinding?.vm = vm

        // Open the keyboard for the code input once the layout has settled
        mBinding?.codeEdit?.postDelayed({KeyboardUtil.showKeyboard(mBinding?.codeEdit)}, 300)


    }




}
