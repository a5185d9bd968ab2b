/*
 * Shows a message dialog from a string resource with one button that dismisses it, and returns the
 * shown dialog.
 */
package com.xj.health.common.util

import android.content.Context
import androidx.annotation.StringRes
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 只有"知道了"的提示框
 */
object Notifier {
    fun show(context: Context, @StringRes message: Int): QMUIDialog = QMUIDialog.MessageDialogBuilder(context)
        .setMessage(message)
        .addAction("知道了") { dialog, _ -> dialog.dismiss() }
        .show()
}
