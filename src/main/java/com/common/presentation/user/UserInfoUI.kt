/*
 * Callback the presenter invokes with fetched user data, which may be null.
 */
package com.common.presentation.user

import com.common.data.user.UserStruct
import com.common.presentation.UICallback

/**
 * 用户信息UI回调
 */
interface UserInfoUI : UICallback {
    fun onUserInfo(info: UserStruct?)
}
