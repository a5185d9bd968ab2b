/*
 * Header for the hospital list: a search bar whose click handler the caller supplies, and a row of
 * hot departments with one TextView per item. showCheckMode hides the title and that row for check
 * packages.
 */
package com.xj.health.module.hospital.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.vichms.health.suffer.R
import com.xj.health.module.hospital.adapter.DepartItem

/**
 * 医院列表的头：搜索入口和热门科室
 */
class HotHeaderView(context: Context) : FrameLayout(context) {
    private val mDepts: LinearLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.xj_hot_header_view, this, true)
        mDepts = findViewById(R.id.hot_depts)
    }

    fun setSearchClick(listener: OnClickListener) = findViewById<View>(R.id.search_bar).setOnClickListener(listener)

    /** 体检套餐不分科室 */
    fun showCheckMode() {
        findViewById<View>(R.id.hot_title).visibility = View.GONE
        mDepts.visibility = View.GONE
    }

    /**
     * Appends to the row without clearing it, so each call adds its items after any earlier ones.
     * A click reports the item's id.
     */
    fun setHotDepts(list: List<DepartItem>, onClick: (Int) -> Unit) = list.forEach { item ->
        val view = LayoutInflater.from(context).inflate(R.layout.xj_hot_dept_item, mDepts, false) as TextView
        view.text = item.name
        view.setOnClickListener { onClick(item.id) }
        mDepts.addView(view)
    }
}
