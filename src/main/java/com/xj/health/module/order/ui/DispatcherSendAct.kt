/*
 * Shows dispatch-sending details for one looker and order, with DispatcherSendVM as the layout's
 * view model. Callers open it through start, which puts the two ids into the intent extras. The
 * view model is created lazily from that intent the first time mVM is read.
 */
package com.xj.health.module.order.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.xj.health.databinding.ActivityDispatcherSendInfoBinding
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.XJActivity

class DispatcherSendAct : XJActivity() {

    private val mVM by lazy { DispatcherSendVM(this, intent) }

    private var binding: ActivityDispatcherSendInfoBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dispatcher_send_info)
        initActionBar(binding?.includeToolbar?.toolbar)
        // Reading mVM here is what first builds the view model from the intent.
        binding?.vm = mVM
    }

    companion object {
        /**
         * DispatcherSendVM reads "lookerId" and "orderId".
         */
        fun start(context: Context, lookerId: String, orderId: String) {
            val intent = Intent(context, DispatcherSendAct::class.java)
            intent.putExtra("lookerId", lookerId)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }
    }
}
