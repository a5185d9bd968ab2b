/*
 * Confirms an order and its payment, backed by ConfirmVM. onCreate binds the view model, service
 * info and pay-type picker, then starts loading. Results for request code 1000 either refresh the
 * view model or may close the screen.
 */
package com.xj.health.module.order.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.xj.health.databinding.ActivityOrderConfirmAndPayBinding
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.XJActivity
import com.xj.health.module.order.vm.ConfirmVM

class ConfirmAct : XJActivity() {

    private val mVM by lazy { ConfirmVM(this, intent) }

    private var binding: ActivityOrderConfirmAndPayBinding? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-OK result for request 1000, such as a cancel, closes the screen only when
        // handleResult returns true.
        if (resultCode != Activity.RESULT_OK && requestCode == 1000) {
            if (mVM.handleResult()) {
                finish()
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            mVM.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_confirm_and_pay)
        binding?.vm = mVM
        initActionBar(binding?.includeToolbar?.toolbar)
        binding?.confirmService?.bind(mVM.serviceInfo)
        // Each pay type chosen in the pay view is forwarded to the view model.
        binding?.payView?.onSelected = { payType ->
            mVM.selectPayType(payType)
        }
        mVM.load()
    }

    override fun onDestroy() {
        mVM.release()
        super.onDestroy()
    }
}
