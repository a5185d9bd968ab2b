package com.common.data.user

import kotlinx.serialization.Serializable

/**
 * 注册提交的内容（JSON body）
 */
@Serializable
class RegData(
    var loginName: String? = null,
    var realname: String? = null,
    var avatar: String? = null
)

/**
 * 验证码（接口只看 status）
 */
@Serializable
class SmsData
