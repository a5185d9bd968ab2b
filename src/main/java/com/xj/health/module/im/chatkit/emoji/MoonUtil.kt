/*
 * Scans text for bracketed tags and puts an emoji ImageSpan over each tag EmojiManager knows.
 * Unknown tags stay as plain text.
 */
package com.xj.health.module.im.chatkit.emoji

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView

/**
 * 把文字里的表情标记换成表情图
 */
object MoonUtil {
    /**
     * One opening bracket, one or more non-bracket characters, then a closing bracket. In [[微笑]
     * only [微笑] matches.
     */
    private val TAG = Regex("\\[[^\\[\\]]+]")

    @JvmStatic
    fun identifyFaceExpressionAndATags(context: Context, textView: TextView, value: String?, align: Int) {
        val text = SpannableString(value ?: "")
        replaceEmoticons(context, text, 0, text.length)
        textView.text = text
    }

    /** The tags found in text[start, start + count) */
    @JvmStatic
    fun replaceEmoticons(context: Context, text: Spannable, start: Int, count: Int) {
        TAG.findAll(text.subSequence(start, start + count)).forEach { tag ->
            EmojiManager.getDrawable(context, tag.value)?.let {
                // Match offsets are relative to the subsequence, so start is added back.
                // range.last is inclusive, hence +1 for the exclusive end. E.g. start 5 and a
                // match at 0..3 span 5 to 9.
                text.setSpan(ImageSpan(it, ImageSpan.ALIGN_BOTTOM), start + tag.range.first, start + tag.range.last + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
