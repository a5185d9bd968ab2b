/*
 * Holds one service card's name, brief and picture URL; the URL is read only through imageUrl.
 */
package com.xj.health.module.home.widget

/** 首页的服务介绍卡片 */
class ServiceDescVM(private val picUrl: String?, val name: String?, val brief: String?) {
    fun imageUrl() = picUrl
}
