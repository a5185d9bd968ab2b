package com.common.data.user

import kotlinx.serialization.Serializable

/**
 * 当前登录用户
 *
 * token：本服务的登录凭证；hhToken：视频医生 SDK 的凭证；
 * roleList / masterRole：Role 的 value；memberStatus：0 非会员，1 会员，2 会员已过期
 */
@Serializable
class User(
    val id: String? = null,
    val username: String? = null,
    val realname: String? = null,
    val avatar: String? = null,
    val token: String? = null,
    val hhToken: String? = null,
    val roleList: List<String>? = null,
    val masterRole: String? = null,
    val companyId: String? = null,
    val memberStatus: Int? = null,
    val memberExpireTime: String? = null
)
