/*
 * Request bodies for order actions. OrderApi sends each as a JSON body, with orderId inside the
 * object instead of in the query string.
 */
package com.common.data.order

import kotlinx.serialization.Serializable

/**
 * 健康评估结果：reason 为填写的评估意见，text 为评估结果文字
 */
@Serializable
class AssessResult(
    val orderId: String = "",
    val reason: String = "",
    val text: String? = null
)

/**
 * 管理员审核：check 1 通过，-1 拒绝（附 failReason）
 */
@Serializable
class CheckOrderParams(
    var check: Int? = null,
    var orderId: String? = null,
    var failReason: String? = null
)

/**
 * 分配专家（expertId），或陪诊员（lookerId，附陪诊时间和提醒）
 */
@Serializable
class DispatchParams(
    val orderId: String = "",
    var expertId: String? = null,
    var lookerId: String? = null,
    var lookTime: String? = null,
    var lookTips: String? = null
)

/**
 * 陪诊记录
 */
@Serializable
class OrderRecord(
    val orderId: String = "",
    val content: String = ""
)

/**
 * 订单评价：type 为 doctor（评价医生）或 looker（评价陪诊员），star 1-5
 */
@Serializable
class Feedback(
    val orderId: String? = null,
    val type: String? = null,
    var content: String? = null,
    var star: Int = 0
) {
    /**
     * Factories that fix type to doctor or looker; content stays null and star stays 0 until they
     * are set.
     */
    companion object {
        fun doctor(orderId: String?) = Feedback(orderId, "doctor")

        fun looker(orderId: String?) = Feedback(orderId, "looker")
    }
}
