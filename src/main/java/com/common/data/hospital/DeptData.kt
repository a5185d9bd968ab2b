/*
 * Department list response, with the departments nested under data.list.
 */
package com.common.data.hospital

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 科室列表的返回
 */
@Serializable
class DeptData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: DeptList? = null
) : MData()

/**
 * Unlike the other list wrappers, list defaults to an empty list rather than null.
 */
@Serializable
class DeptList(val list: List<Dept> = emptyList())

/**
 * 科室
 */
@Serializable
class Dept(
    val id: Int = 0,
    val name: String? = null
)
