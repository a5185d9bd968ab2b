/*
 * Callbacks from CallVM to the call screen, one per outcome of placing or answering a call.
 */
package com.xj.health.module.im.avchat.vm

/**
 * 呼叫结果：呼出成功、失败、本方接听、取消或拒绝（refuse）
 */
interface OnCallListener {
    fun onCallSuccess(chatId: Long)

    fun onFail(code: Int)

    fun onCallAccept()

    fun onCancel(refuse: Boolean)
}
