/*
 * Event telling the order detail screen to refresh.
 */
package com.xj.health.module.order.event

enum class DetailEventType {
    REFRESH
}

/**
 * 订单详情的刷新事件
 */
class DetailEvent(val type: DetailEventType)
