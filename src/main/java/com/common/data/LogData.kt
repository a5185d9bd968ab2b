package com.common.data

import kotlinx.serialization.Serializable

/**
 * 视频通话日志；type 取 LogPresenter 的日志类型常量
 */
@Serializable
class LogData(
    val type: Int = 0,
    val content: String = "",
    val orderId: String = ""
)
