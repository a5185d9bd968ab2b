/*
 * Base page view model implementing UICallback: showProgress opens or closes one loading dialog,
 * and error and success messages appear as short toasts.
 */
package com.xj.health.common.vm

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.common.presentation.UICallback
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * 页面 VM 基类：请求中显示加载框，错误和成功提示用 Toast
 */
open class ViewModel(val context: Context) : UICallback {
    private var mLoading: QMUITipDialog? = null

    override fun showProgress(show: Boolean) {
        if (show) {
            // A dialog needs a live activity window, so a non-Activity or finishing context shows
            // nothing; a second show request while one is open adds no dialog.
            if (mLoading == null && context is Activity && !context.isFinishing) {
                mLoading = QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create()
                    .apply { show() }
            }
        } else {
            // One hide call closes the dialog however many show calls came before.
            mLoading?.dismiss()
            mLoading = null
        }
    }

    override fun error(error: String) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
    }

    override fun showSuccess(tips: String) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show()
    }
}
