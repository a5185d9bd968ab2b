/*
 * Response listing lookers under data.list, with every field defaulting to null.
 */
package com.common.data.user

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 陪诊员列表的返回
 */
@Serializable
class LookersData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: LookerList? = null
) : MData()

/**
 * list is null, not empty, when omitted.
 */
@Serializable
class LookerList(val list: List<Looker>? = null)

/**
 * 陪诊员
 */
@Serializable
class Looker(
    val id: String? = null,
    val realname: String? = null,
    val avatar: String? = null,
    val username: String? = null
)
