package com.common.config

/**
 * 服务器地址（系统属性 health.server，默认本机）和当前登录的 token
 */
object AppConfig {
    var baseUrl: String = System.getProperty("health.server") ?: "http://127.0.0.1:8090"

    var token: String? = null

    /** 视频医生 SDK 的产品号（系统属性 health.hhProductId） */
    var hhProductId: String = System.getProperty("health.hhProductId") ?: "9001"

    /**
     * 测试服务器不用 https
     */
    fun isTestMode() = !baseUrl.startsWith("https://")
}
