/*
 * Fills the bottom frame of a detail screen with one row of equal-width buttons, each made from a
 * text and click pair.
 */
package com.xj.health.module.order.vm.detail

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * 详情底部一行平分的按钮（文字、点击）；没有按钮时底部隐藏
 */
internal fun bottomButtons(parent: FrameLayout?, vararg buttons: Pair<String, () -> Unit>) {
    parent ?: return
    // Calling with no buttons hides the frame, though an empty row is still added.
    parent.visibility = if (buttons.isEmpty()) View.GONE else View.VISIBLE
    parent.addView(LinearLayout(parent.context).apply {
        buttons.forEach { (text, click) ->
            addView(Button(context).also { it.text = text; it.setOnClickListener { click() } }, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
        }
    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
}
