/*
 * Shrinks the first character of a string to 70% size, so ¥12.50 shows a small ¥; an empty string
 * gets no span.
 */
package com.xj.health.common.uikit

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan

/**
 * 价格文字：首字符（¥）缩小
 */
object UiTextHelper {
    fun makeSpannable(text: String): CharSequence = SpannableString(text).apply {
        if (text.isNotEmpty()) setSpan(RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
