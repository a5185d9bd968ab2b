/*
 * Posts one timeout callback on the given handler; since start removes the pending runnable first,
 * at most one timeout is queued at a time.
 */
package com.galmenix.app.patient.module.chat.chatkit

import android.os.Handler

/**
 * "正在输入"显示 5 秒，再次 start 重新计时
 */
class InputTimer(private val handler: Handler, private val listener: OnInputTimer) {
    private val timeout = Runnable { listener.timeout() }

    fun start() {
        stop()
        handler.postDelayed(timeout, 5000L)
    }

    fun stop() = handler.removeCallbacks(timeout)
}
