package com.xj.health.module.im.avchat

/**
 * 呼出或呼入；value 放在 "call_type" 里
 */
enum class CallEnum(val value: String) {
    SEND("send"),
    INCOMING("incoming")
}
