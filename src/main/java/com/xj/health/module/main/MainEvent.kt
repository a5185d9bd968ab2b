/*
 * Event posted to the main screen; its type says which order list to refresh.
 */
package com.xj.health.module.main

enum class MainEventType {
    REFRESH_USER_ORDER,
    REFRESH_ADMIN_ORDER
}

/**
 * 主页面的刷新事件
 */
class MainEvent(val type: MainEventType)
