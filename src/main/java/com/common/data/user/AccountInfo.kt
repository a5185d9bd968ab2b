package com.common.data.user

import kotlinx.serialization.Serializable

/**
 * 账号信息：请求所带的 token
 */
@Serializable
class AccountInfo(val token: String? = null)
