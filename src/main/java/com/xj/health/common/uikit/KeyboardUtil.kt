/*
 * Shows the soft keyboard for a given view, or hides it for whichever view holds focus in an
 * activity.
 */
package com.xj.health.common.uikit

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {
    /**
     * 让 view 获取焦点并弹出软键盘
     */
    fun showKeyboard(view: View?) {
        view ?: return
        // The input method shows for the focused view, so focus is requested first.
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(context: Context) {
        // A non-Activity context or no focused view returns without hiding anything.
        val view = (context as? Activity)?.currentFocus ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
