/*
 * A code target for CodeAct with its code length and an action.
 */
package com.xj.health.module.pay

import com.common.presentation.pay.PayUI

/**
 * CodeAct 输入的兑换码交给谁：会员激活（VipActive）或订单支付（OrderActive）
 */
interface OnActiveCode : PayUI {
    /**
     * Called after a code is accepted.
     */
    var onSuccess: (() -> Unit)?

    fun codeSize(): Int

    fun doActive(code: String)
}
