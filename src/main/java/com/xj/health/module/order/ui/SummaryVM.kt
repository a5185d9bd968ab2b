/*
 * View model that sends a text summary for an order. doSubmit rejects empty content, then shows a
 * confirmation dialog that cannot be cancelled by back or an outside touch; confirming dismisses
 * it and sends the order id and content through an ExpertPresenter. onOrderFinish, an
 * ExpertOrderUI callback, shows a success message and opens the order page.
 */
package com.xj.health.module.order.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.common.presentation.order.ExpertOrderUI
import com.common.presentation.order.ExpertPresenter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.xj.health.module.manager.vm.RecordVM
import com.xj.health.module.order.OrderPageLauncher
import kotlinx.coroutines.Dispatchers

class SummaryVM(context: Context, intent: Intent) : RecordVM(context, intent), ExpertOrderUI {

    /**
     * The refund and set-time callbacks of ExpertOrderUI do nothing on this screen.
     */
    override fun onRefund() {
    }

    override fun onSetTime() {
    }

    /**
     * Created only when first needed, with the main dispatcher and this object as its
     * ExpertOrderUI.
     */
    private val apiDelegate = lazy { ExpertPresenter(Dispatchers.Main, this) }
    private val api get() = apiDelegate.value

    private fun sendSummary() {
        // A null order id or null content is sent as an empty string rather than stopping the
        // send.
        api.sendVideoResult(mOrderId ?: "", content().get() ?: "")
    }

    override fun onOrderFinish() {
        showSuccess("发送成功")
        OrderPageLauncher.launch(context)
    }

    override fun doSubmit() {
        // Null and empty content both stop here, before any dialog appears.
        if (TextUtils.isEmpty(content().get())) {
            error("请输入内容")
            return
        }
        QMUIDialog.MessageDialogBuilder(context)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setMessage("确定发送总结吗？")
            .addAction(QMUIDialogAction("取消", DismissClickListener.DISMISS))
            .addAction(QMUIDialogAction("发送",
                QMUIDialogAction.ActionListener { dialog, index ->
                    dialog?.dismiss()
                    // The dialog is dismissed first, so the confirmation never stays open while
                    // the send runs.
                    sendSummary()
                }
            ))
            .show()
    }

    override fun title(): Int {
        return com.qmuiteam.qmui.R.string.app_name
    }

    override fun hint(context: Context): String {
        return "请对视频进行文字性总结"
    }
}
