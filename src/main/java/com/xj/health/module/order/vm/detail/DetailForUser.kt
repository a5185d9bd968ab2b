/*
 * The patient's own order detail shows the signature and protocol and has no bottom actions.
 */
package com.xj.health.module.order.vm.detail

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout

/**
 * 患者看自己的订单：带自己的签名和协议，底部没有操作
 */
open class DetailForUser(context: Context, intent: Intent) : OrderDetailVM(context, intent) {
    override fun showSignature() = true

    override fun showProtocol() = true

    override fun addBottomControl(parent: FrameLayout?) {
        // Hidden for every order state.
        parent?.visibility = View.GONE
    }
}
