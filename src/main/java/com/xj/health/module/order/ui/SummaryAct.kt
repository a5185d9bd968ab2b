/*
 * Screen for writing an order summary. launch starts it with the order id as an intent extra, and
 * onCreate inflates the data-binding layout, sets up the toolbar from the included toolbar binding
 * and attaches a SummaryVM built from this activity and its intent.
 */
package com.xj.health.module.order.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivityExpertSummaryLayoutBinding

class SummaryAct : XJActivity() {

    companion object LAUNCHER {
        fun launch(context: Context, orderId: String) {
            val starter = Intent(context, SummaryAct::class.java).apply {
                // The extra travels in the same intent that SummaryVM is later constructed with.
                putExtra("orderId", orderId)
            }
            context.startActivity(starter)
        }
    }

    /**
     * Lazy because a property initializer runs in the constructor, before the activity's intent is
     * available; first use is in onCreate.
     */
    private val mVM by lazy { SummaryVM(this, intent) }

    private var binding: ActivityExpertSummaryLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_expert_summary_layout)

        val toolbar = binding?.toolbarBinding?.toolbar

        initActionBar(toolbar)

        // Binding the view model last means the layout and toolbar already exist when the
        // data-binding expressions are evaluated.
        binding?.vm = mVM
    }
}
