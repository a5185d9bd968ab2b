package com.common.data.order

import kotlinx.serialization.Serializable

/**
 * 订单；既是创建订单的 JSON body，也是列表和详情里的订单
 *
 * isPay / isCheck / showQyAdmin 为 0、1 之类的标记（isCheck：1 审核通过，-1 拒绝）；
 * orderStatus 为订单进度（草稿、已派发、已完成等，由 OrderUtils 解释）
 */
@Serializable
class OrderBody(
    var orderId: String? = null,
    var orderType: String? = null,
    var orderStatus: Int? = null,
    var hospitalId: Int? = null,
    var expertId: Int? = null,
    var companyId: String? = null,
    var patient: Patient? = null,
    var orderServiceList: List<OrderService>? = null,
    var hospitalCheckId: String? = null,
    var hospitalCheckName: String? = null,
    var hospitalName: String? = null,
    var deptName: String? = null,
    var expertName: String? = null,
    var expertTitle: String? = null,
    var isPay: Int? = null,
    var isCheck: Int? = null,
    var checkFailReason: String? = null,
    var showQyAdmin: Int? = null,
    var createTime: String? = null,
    var userName: String? = null,
    var userCompanyName: String? = null,
    var appointmentTime: String? = null,
    var lookUserName: String? = null,
    var lookTime: String? = null,
    var lookTips: String? = null,
    var expertRefuseReason: String? = null,
    var assessResult: String? = null,
    var expertReplyTime: String? = null,
    var doctorSignUrl: String? = null,
    var expertVideoResult: String? = null
)
