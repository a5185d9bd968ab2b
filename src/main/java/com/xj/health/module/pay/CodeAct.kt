/*
 * Lets the user type an activation code and sends it, once complete, through onFinish to an
 * OnActiveCode picked in onCreate. With an "orderId" extra, OrderActive is used and success
 * returns RESULT_OK to the caller. Without it, VipActive is used and success opens the VIP screen.
 * The code view's length comes from the chosen activator, or 6 if none is set.
 */
package com.xj.health.module.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.application.AppNavigator
import com.xj.health.common.uikit.XJActivity
import com.xj.health.common.uikit.widget.numberCode.OnInputListener
import com.xj.health.databinding.ActivityCodeLayoutBinding

class CodeAct : XJActivity(), OnInputListener {


    private var mBinding: ActivityCodeLayoutBinding? = null
    private var mActiveCode: OnActiveCode? = null

    companion object {

        /**
         * 订单激活码
         */
        fun startForOrder(activity: Activity, orderId: String?) {
            // A null or empty order id opens nothing, so the order flow never starts without an
            // id.
            if (TextUtils.isEmpty(orderId)) return
            val i = Intent(activity, CodeAct::class.java)
            i.putExtra("orderId", orderId)
            // The result comes back to the caller's onActivityResult under request code 1000.
            activity.startActivityForResult(i, 1000)
        }

        /**
         * vip用户激活码
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CodeAct::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_code_layout)
        initActionBar(mBinding?.toolbarLayout?.toolbar)
        mBinding?.codeView?.setInputListener(this)
        mBinding?.vipButton?.postDelayed({ mBinding?.vipButton?.callOnClick() }, 200)

        // This must run before setCodeLength, because mActiveCode is still null until it is
        // assigned here.
        doInitActiveVM()
        mBinding?.codeView?.setCodeLength(mActiveCode?.codeSize() ?: 6)
    }

    override fun onFinish(code: String?) {
        // An empty or null code is ignored, so no activation request is sent.
        if (!TextUtils.isEmpty(code)) mActiveCode?.doActive(code ?: "")
    }

    override fun onEdit(code: String?) {
    }

    private fun doInitActiveVM() {
        val orderId = intent.getStringExtra("orderId");
        // A missing or empty extra selects the VIP flow, which is the case for start(context).
        if (TextUtils.isEmpty(orderId)) {
            mActiveCode = VipActive(this) {
                vipActiveSuccess()
            }
        } else {
            mActiveCode = OrderActive(this) {
                setResult(Activity.RESULT_OK)
                finish()
            }.apply { mOrderId = orderId }
        }
    }


    private fun vipActiveSuccess() {
        AppNavigator.startVip(this)
    }

}
