/*
 * Response wrappers for the package list and for one package's detail, each nesting its payload
 * one level under data.
 */
package com.common.data.check

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 医院体检套餐列表的返回
 */
@Serializable
class CheckListData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: CheckList? = null
) : MData()

/**
 * list is null, not empty, when the JSON omits it.
 */
@Serializable
class CheckList(val list: List<Check>? = null)

/**
 * 体检套餐详情的返回
 */
@Serializable
class CheckDetailData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: CheckDetail? = null
) : MData()

/**
 * detail 为带各项检查内容的套餐，也是下单时带入的套餐信息
 */
@Serializable
class CheckDetail(val detail: Check? = null)
