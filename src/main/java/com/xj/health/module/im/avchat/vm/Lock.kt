/*
 * Holds a process-wide record of whether a chat is in progress and for which order. Every read and
 * write is synchronized on the object, so flag and order id change together; unlock clears both.
 */
package com.xj.health.module.im.avchat.vm

import android.text.TextUtils
import com.orhanobut.logger.Logger

object Lock {
    /**
     * Leaves any order id stored by an earlier lock(orderId) in place.
     */
    @Synchronized
    fun lock() {
        isChat = true
    }

    @Synchronized
    fun lock(orderId: String?) {
        isChat = true
        mOrderId = orderId
    }

    @Synchronized
    fun unlock() {
        Logger.d("now do unlock state")
        isChat = false
        mOrderId = null
    }

    @Synchronized
    fun isSameOrder(orderId: String?): Boolean {
        // Two null ids compare equal, so a null argument matches the unlocked state.
        return TextUtils.equals(orderId, mOrderId)
    }

    @Synchronized
    fun isLock(): Boolean {
        return isChat
    }

    private var isChat = false
    private var mOrderId: String? = null

}
