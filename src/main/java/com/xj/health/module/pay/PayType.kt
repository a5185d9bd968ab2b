package com.xj.health.module.pay

/**
 * 支付方式；value 是发给服务器的 type
 */
enum class PayType(val value: String) {
    WEIXIN("weixin"),
    CODE("code")
}
