/*
 * Reports a chat load: the adapter on success, a code on failure.
 */
package com.xj.health.module.im.vm

import com.xj.health.module.im.chatkit.ChatAdapter

interface OnLoadMessage {
    fun onSuccess(adapter: ChatAdapter?)

    fun onFail(code: Int)
}
