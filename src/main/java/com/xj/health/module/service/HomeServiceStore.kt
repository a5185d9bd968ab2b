/*
 * Keeps the last fetched home-page service list in memory; update may set it back to null.
 */
package com.xj.health.module.service

import com.common.data.index.IndexService

/**
 * 首页最近一次取到的服务
 */
object HomeServiceStore {
    var services: List<IndexService>? = null
        private set

    fun update(list: List<IndexService>?) {
        services = list
    }
}
