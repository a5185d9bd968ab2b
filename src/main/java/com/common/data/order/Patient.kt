package com.common.data.order

import kotlinx.serialization.Serializable

/**
 * 订单的患者（或健康评估人）信息
 *
 * picsList：病历 / 体检报告图片；questionPicNoList：调查问卷图片；signUrl、signRelation：签名及签名人关系
 */
@Serializable
class Patient(
    var name: String? = null,
    var idCard: String? = null,
    var age: String? = null,
    var sex: String? = null,
    var relation: String? = null,
    var phoneNum: String? = null,
    var descn: String? = null,
    var picsList: List<PatientImage>? = null,
    var questionPicNoList: List<PatientImage>? = null,
    var signUrl: String? = null,
    var signRelation: String? = null
)

/**
 * 上传的图片或 PDF；picType 取 PicType 的 value
 */
@Serializable
class PatientImage(
    var picUrl: String? = null,
    var createTime: String? = null,
    var picType: String? = null
)
