/*
 * Shows the VIP product screen: onCreate binds the layout, sets up the toolbar and recycler, gives
 * the view model to the binding, then waits for the view model's onReady callback to attach its
 * adapter. Users not reported as VIP get a payment footer whose pay-type choice goes to the view
 * model. onDestroy releases the view model.
 */
package com.xj.health.module.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivityVipProductLayoutBinding
import com.xj.health.module.pay.widget.PayView
import com.xj.health.module.user.data.UserData2.MemberChecker

class VipProductAct : XJActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VipProductAct::class.java))
        }
    }

    private var binding: ActivityVipProductLayoutBinding? = null
    /**
     * Built on first use, which happens in onCreate when the binding receives it, with the
     * activity passed in.
     */
    private val viewModel by lazy {
        VipProductVM(this)
    }

    private fun initVM() {
        viewModel.onReady {
            val adapter = viewModel.adapter
            // Only non-VIP users get the payment footer
            if (!MemberChecker.isVip(this) && adapter != null) {
                adapter.addFooterView(getPayView())
            }

            binding?.recyclerView?.adapter = adapter
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vip_product_layout)
        initActionBar(binding?.toolbar)
        RecyclerHelper.setup(this, binding?.recyclerView, false)
        binding?.vm = viewModel
        initVM()
    }

    override fun onDestroy() {
        viewModel.release()
        Logger.d("VipProductAct ---->onDestroy")
        super.onDestroy()
    }

    /**
     * The footer is inflated with the recycler's parent for layout params but not attached to it,
     * and only the PayView inside it is returned.
     */
    private fun getPayView() =
        LayoutInflater.from(this).inflate(R.layout.xj_pay_footer, binding?.recyclerView?.parent as? ViewGroup, false).findViewById<PayView>(R.id.pay).apply {
            onSelected = viewModel::selectPayType
        }


}
