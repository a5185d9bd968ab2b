/*
 * A single no-argument callback that signals a message was sent.
 */
package com.xj.health.module.im.vm

interface OnMessageSend {
    fun onSend()
}
