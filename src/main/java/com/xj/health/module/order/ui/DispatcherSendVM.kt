/*
 * Assigns an escort to an order. The order and escort ids come from the intent, and the time and
 * tips are bound to the form. Submit sends them through DispatchPresenter; on success it shows a
 * message and returns to the main screen.
 */
package com.xj.health.module.order.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.ObservableField
import com.common.data.order.DispatchParams
import com.common.presentation.order.DispatchPresenter
import com.common.presentation.order.DispatchUI
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.order.OrderPageLauncher
import kotlinx.coroutines.Dispatchers

/**
 * 派陪诊员：填陪诊时间和提醒后派单
 */
class DispatcherSendVM(context: Context, intent: Intent) : ViewModel(context), DispatchUI {
    /**
     * lookerId is read from the intent here, while time and tips are filled in at submit.
     */
    private val mParams = DispatchParams(intent.getStringExtra("orderId") ?: "").apply { lookerId = intent.getStringExtra("lookerId") }
    /**
     * Created on first submit, delivering results on the main dispatcher.
     */
    private val mPresenter by lazy { DispatchPresenter(Dispatchers.Main, this) }
    val lookTime = ObservableField<String>()
    val lookTips = ObservableField<String>()
    val onSubmitClick = View.OnClickListener {
        // Copies the current field values just before dispatch, so text changed after the click
        // isn't sent.
        mParams.lookTime = lookTime.get()
        mParams.lookTips = lookTips.get()
        mPresenter.dispatch(mParams)
    }

    override fun onDispatchSuccess() {
        showSuccess("陪诊员分配成功")
        OrderPageLauncher.launch(context)
    }

    override fun onForwardSuccess() {}

    override fun onSubmitSuccess() {}
}
