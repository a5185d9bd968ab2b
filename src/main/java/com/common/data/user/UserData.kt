package com.common.data.user

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 登录、注册、用户信息接口的返回；登录时 data 为空表示尚未注册
 */
@Serializable
class UserData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: UserStruct? = null
) : MData()

/**
 * 登录用户及其关系、医生级别列表
 */
@Serializable
class UserStruct(
    val user: User? = null,
    val relationList: List<String>? = null,
    val doctorLevelList: List<String>? = null
)
