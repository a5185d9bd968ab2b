/*
 * Returns a new Handler on the main looper for each call, so posted work runs on the main thread.
 */
package com.xj.health.common.util

import android.content.Context
import android.os.Handler

/**
 * 主线程的 Handler
 */
object HandlerProvider {
    fun handler(context: Context) = Handler(context.mainLooper)
}
