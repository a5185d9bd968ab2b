package com.xj.health.module.manager.vm

import android.content.Context
import android.content.Intent
import com.common.presentation.order.ExpertOrderUI
import com.common.presentation.order.ExpertPresenter
import com.vichms.health.suffer.R
import com.xj.health.module.order.OrderPageLauncher
import kotlinx.coroutines.Dispatchers

class ExpertRefuseVM(context: Context, intent: Intent) : RecordVM(context, intent), ExpertOrderUI {

    override fun hint(context: Context) = context.getString(R.string.xj_order_manager_refuse_hint)

    override fun title() = R.string.xj_order_manager_refuse_title

    override fun doSubmit() {
        // Null input returns at once and empty input skips the call, so only non-empty text
        // reaches doRefund.
        if (content().get()?.isNotEmpty() ?: return) {
            mExpertPresenter.doRefund(mOrderId ?: "", content().get() ?: "")
        }
    }

    /**
     * This screen only reacts to onRefund; the other callbacks do nothing.
     */
    override fun onOrderFinish() {
    }

    override fun onSetTime() {
    }

    override fun onRefund() {
        showSuccess("已拒绝此单")
        OrderPageLauncher.launch(context)
    }

    private val mExpertPresenter by lazy { ExpertPresenter(Dispatchers.Main, this) }
}
