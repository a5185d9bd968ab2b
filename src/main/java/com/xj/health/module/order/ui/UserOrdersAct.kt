/*
 * Hosts the user-orders screen. start launches it from any Context. onCreate inflates the
 * data-bound layout, uses its toolbar as the action bar and adds a new UserOrderFM into
 * main_content.
 */
package com.xj.health.module.order.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.databinding.ActivityUserOrdersLayoutBinding
import com.xj.health.common.uikit.XJActivity

class UserOrdersAct : XJActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, UserOrdersAct::class.java)

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding =
            DataBindingUtil.setContentView<ActivityUserOrdersLayoutBinding>(
                this,
                R.layout.activity_user_orders_layout
            )
        // toolbarLayout is read with a safe call, so initActionBar receives null when the binding
        // has no toolbar layout.
        initActionBar(binding.toolbarLayout?.toolbar)
        val fm =
            UserOrderFM.FACTORY.newInstance()
        // Set before the add transaction, so the fragment has the flag before its lifecycle
        // starts.
        fm.hiddenBar = true
        supportFragmentManager.beginTransaction().apply {
            add(R.id.main_content, fm)
            commit()
        }
    }
}
