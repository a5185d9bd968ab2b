package com.xj.health.module.manager.vm

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.common.data.order.AssessResult
import com.common.presentation.order.AssessResultPresenter
import com.common.presentation.order.AssessResultUI
import com.vichms.health.suffer.R
import com.xj.health.module.manager.SignatureNavController
import com.xj.health.module.order.OrderPageLauncher
import kotlinx.coroutines.Dispatchers

class AssessResultVM(context: Context, intent: Intent) : RecordVM(context, intent), AssessResultUI {

    /**
     * Read once at construction; null if the intent lacks the "keyAssessResyltText" extra, and
     * passed on to AssessResult unchanged.
     */
    private val mResultText = intent.getStringExtra("keyAssessResyltText")

    override fun hint(context: Context) = context.getString(R.string.xj_order_manager_refuse_title)

    override fun showSignature() = true

    override fun title() = R.string.xj_order_manager_refuse_title

    override fun doSubmit() {
        // A signature must be present before the result can be sent
        if (TextUtils.isEmpty(SignatureNavController.from(context))) {
            error("请签名")
            return
        }
        // The reason comes from the shared input field. Null or empty text stops here with an
        // error, so nothing is sent.
        val value = content().get()
        if (TextUtils.isEmpty(value)) {
            error("请填写原因")
            return
        }
        // A null mOrderId is sent as an empty string rather than stopping the send.
        mPresenter.send(AssessResult(mOrderId ?: "", value ?: "", mResultText))
    }

    override fun onResult() {
        showSuccess("已发送")
        OrderPageLauncher.launch(context)
    }

    /**
     * Created lazily on first use, with this view model as its UI callback.
     */
    private val mPresenter by lazy {
        AssessResultPresenter(Dispatchers.Main, this)
    }
}
