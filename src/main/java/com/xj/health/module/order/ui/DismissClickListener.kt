/*
 * Dialog action listener that only dismisses the dialog it is attached to; one shared instance is
 * kept in the companion for reuse.
 */
package com.xj.health.module.order.ui

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * 弹窗点击监听
 * @see QMUIDialog.MessageDialogBuilder
 */
internal class DismissClickListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, index: Int) {
        dialog?.dismiss()
    }

    companion object {
        val DISMISS = DismissClickListener()
    }
}
