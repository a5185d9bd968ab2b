/*
 * Receives the role presenter's notice that a role change succeeded.
 */
package com.common.presentation.user

import com.common.presentation.UICallback

interface RoleUI : UICallback {
    fun onChangeSuccess()
}
