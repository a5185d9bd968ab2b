/*
 * Gives a RecyclerView a vertical linear layout and, unless turned off, a vertical divider.
 */
package com.xj.health.common.uikit

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerHelper {
    /**
     * 竖向列表，默认带分割线
     */
    fun setup(context: Context, recyclerView: RecyclerView?, isDividerLine: Boolean = true) {
        recyclerView ?: return
        recyclerView.layoutManager = LinearLayoutManager(context)
        if (isDividerLine) {
            // Each call adds another decoration, so running setup twice on one view draws two
            // dividers.
            recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }
}
