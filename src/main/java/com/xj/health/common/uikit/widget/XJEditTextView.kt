/*
 * Edit text view that, when constructed, uses reflection to set TextView's private cursor drawable
 * resource field to a custom drawable. Any reflection failure is printed and ignored, which leaves
 * the platform's default cursor.
 */
package com.xj.health.common.uikit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.vichms.health.suffer.R

class XJEditTextView(context: Context, attributeSet: AttributeSet) :
    AppCompatEditText(context, attributeSet) {

    init {
        initView()
    }

    @SuppressLint("DiscouragedPrivateApi")
    private fun initView() {
        try {
            // getDeclaredField throws if the field is absent, which the catch below absorbs.
            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true //允许访问私有变量
            field.set(this, R.drawable.xj_edit_cursor_common)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
