/*
 * Holds the confirm page's services and a total string; set replaces the list and recomputes the
 * total.
 */
package com.xj.health.module.order.widget

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import com.common.data.index.IndexService

/**
 * 确认页的服务和合计；total 变了列表跟着刷新
 */
class CServiceVM(val items: ObservableArrayList<IndexService> = ObservableArrayList()) {
    val total = ObservableField<String>()

    fun set(services: List<IndexService>) {
        items.clear()
        items.addAll(services)
        // A missing price counts as 0. For example, 99.0 plus a null price gives 合计：¥99.0.
        total.set("合计：¥${services.sumByDouble { it.price ?: 0.0 }}")
    }
}
