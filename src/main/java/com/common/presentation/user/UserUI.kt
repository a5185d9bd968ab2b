/*
 * Page callbacks for a sent code, a login result and a registration result.
 */
package com.common.presentation.user

import com.common.data.user.UserStruct
import com.common.presentation.UICallback

/**
 * 登录、注册的UI回调
 */
interface UserUI : UICallback {
    fun onCodeSend()

    fun onLogin(struct: UserStruct?)

    fun onReg(struct: UserStruct?)
}
