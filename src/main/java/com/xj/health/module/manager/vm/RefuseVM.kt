package com.xj.health.module.manager.vm

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.common.data.order.CheckOrderParams
import com.common.presentation.order.ManagerPresenter
import com.common.presentation.order.ManagerUI
import com.vichms.health.suffer.R
import com.xj.health.module.order.OrderPageLauncher
import kotlinx.coroutines.Dispatchers

class RefuseVM(context: Context, intent: Intent) : RecordVM(context, intent), ManagerUI {

    override fun hint(context: Context) = context.getString(R.string.xj_order_manager_refuse_hint)

    override fun title() = R.string.xj_order_manager_refuse_title

    override fun doSubmit() {
        // Null or empty text ends the submit silently; unlike AssessResultVM, no error is shown.
        if (TextUtils.isEmpty(content().get())) {
            return
        }
        val params = CheckOrderParams()
        params.failReason = content().get()
        params.check = -1
        // mOrderId is passed as it is and may be null, whereas the other screens substitute an
        // empty string or stop.
        params.orderId = mOrderId
        mPresenter.checkOrder(params)
    }

    override fun onCheckResult() {
        showSuccess("已拒绝")
        OrderPageLauncher.launch(context)
    }

    private val mPresenter by lazy {
        ManagerPresenter(Dispatchers.Main, this)
    }
}
