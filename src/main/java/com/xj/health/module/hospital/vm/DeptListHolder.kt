/*
 * Process-wide department cache: store replaces the held list, and cached returns the last stored
 * list or null. build turns a department list into a hot-department row. For example, six
 * departments give their first four plus the "all" item with id 0, five items in all; a null list
 * gives only the "all" item.
 */
package com.xj.health.module.hospital.vm

import android.content.Context
import com.common.data.hospital.Dept
import com.common.data.hospital.DeptList
import com.vichms.health.suffer.R
import com.xj.health.module.hospital.adapter.DepartItem

/**
 * 科室列表的缓存，医院页与科室页共用
 */
object DeptListHolder {
    /**
     * Starts as null and stays null until store is called.
     */
    private var mList: DeptList? = null

    fun store(list: DeptList) {
        mList = list
    }

    fun cached() = mList

    /** 热门科室：前四个，再加 id 为 0 的"全部科室" */
    fun build(context: Context, list: List<Dept>?) =
        list.orEmpty().take(4).map { DepartItem(it.name, false, it.id) } +
                DepartItem(context.getString(R.string.xj_depart_all), false, 0)
}
