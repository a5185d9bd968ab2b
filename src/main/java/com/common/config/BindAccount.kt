/*
 * Lets callers obtain an AccountInfo without knowing which class supplies it.
 */
package com.common.config

import com.common.data.user.AccountInfo

/**
 * 账号信息接口
 */
interface BindAccount {
    fun getAccount(): AccountInfo
}
