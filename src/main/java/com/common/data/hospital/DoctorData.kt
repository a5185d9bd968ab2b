/*
 * Responses for doctor search and doctor detail: search nests the doctors under data.list, while
 * detail puts one Doctor straight into data. Every field defaults to null, so missing JSON keys
 * decode to null.
 */
package com.common.data.hospital

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 医生搜索的返回
 */
@Serializable
class DoctorListData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: DoctorList? = null
) : MData()

/**
 * 医生详情的返回
 */
@Serializable
class DoctorDetailData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: Doctor? = null
) : MData()

/**
 * Null when the response omits list, so callers need a null check and not only an empty check.
 */
@Serializable
class DoctorList(val list: List<Doctor>? = null)

/**
 * 医生；字段与 DoctorInfoVM 同名：hospital 医院，depart 科室，title 职称，spec 擅长，
 * baseInfo 简介，logo 头像，timeInfo 出诊时间，canVideo 可否视频问诊
 */
@Serializable
class Doctor(
    val id: Int? = null,
    val name: String? = null,
    val hospital: String? = null,
    val depart: String? = null,
    val title: String? = null,
    val spec: String? = null,
    val baseInfo: String? = null,
    val logo: String? = null,
    val timeInfo: String? = null,
    val price: Double? = null,
    val canVideo: Boolean? = null
)
