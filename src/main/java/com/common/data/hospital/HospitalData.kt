/*
 * Hospital list response, with the hospitals nested under data.list and every field defaulting to
 * null.
 */
package com.common.data.hospital

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 医院列表（按科室或搜索）的返回
 */
@Serializable
class HospitalData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: HospitalList? = null
) : MData()

/**
 * list stays null when the JSON omits it.
 */
@Serializable
class HospitalList(val list: List<Hospital>? = null)

/**
 * 医院：logo、名称、简介
 */
@Serializable
class Hospital(
    val id: Int? = null,
    val logo: String? = null,
    val name: String? = null,
    val brief: String? = null
)
