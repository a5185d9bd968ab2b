/*
 * Order types with their API value and display title, plus the picture kinds sent with an order.
 */
package com.xj.health.module.order

/**
 * 订单类型：value 为接口里的 orderType
 */
enum class OrderType(val value: String, val title: String) {
    EXPERT("expert", "预约专家"),
    CHECK("check", "体检套餐"),
    ASSESS("assess", "健康评估"),
    VIDEO("video", "专家视频"),
    REFERRAL("referral", "转诊住院");

    companion object {
        /**
         * Null for an unknown or null value.
         */
        fun titleOf(value: String?) = values().firstOrNull { it.value == value }?.title
    }
}

/**
 * 图片类型：COMMON 首次提交，AGAIN 重新提交时补充的
 */
enum class PicType(val value: String) {
    COMMON("1"),
    AGAIN("2")
}
