/*
 * Names three search kinds with their string values. It also defines the contract each search
 * object such as SearchOrder follows: doSearch starts a query, mCallback signals that results are
 * ready, and bind then shows them.
 */
package com.xj.health.module.hospital

import androidx.recyclerview.widget.RecyclerView
import com.common.presentation.UICallback

enum class SearchType(val value: String) {
    HOSPITAL("hospital"),
    DOCTOR("doctor"),
    ORDER("order")
}

/**
 * 一种搜索：按关键字查，结果到了调 mCallback，再由 bind 显示
 */
interface SearchVMInterface : UICallback {
    var mCallback: (() -> Unit)?
    fun bind(view: RecyclerView?)
    fun doSearch(key: String)
    fun onItemClick(position: Int)
}
