/*
 * Writes network messages to the Android debug log under the tag net.
 */
package com.common.util

import android.util.Log

/**
 * 网络层日志
 */
object Logger {
    fun log(msg: String) {
        Log.d("net", msg)
    }
}
