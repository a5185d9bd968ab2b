/*
 * Base for the RecordAct form. The order id comes from the intent, and the typed text is held in
 * an observable field for binding. A submit click calls the subclass's doSubmit.
 */
package com.xj.health.module.manager.vm

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.ObservableField
import com.xj.health.common.vm.ViewModel

/**
 * 给订单写一段文字（RecordAct）：标题、提示、是否带签名由各个子类决定，提交交给 doSubmit
 */
abstract class RecordVM(context: Context, intent: Intent) : ViewModel(context) {
    /**
     * Null when the intent has no orderId extra.
     */
    protected val mOrderId: String? = intent.getStringExtra("orderId")
    private val mContent = ObservableField<String>()
    val onSubmitClick = View.OnClickListener { doSubmit() }

    fun content() = mContent

    abstract fun hint(context: Context): String

    abstract fun title(): Int

    open fun showSignature() = false

    /**
     * Mirrors showSignature, which subclasses override to show the signature part.
     */
    fun hasSignature() = showSignature()

    fun getTitleText() = context.getString(title())

    abstract fun doSubmit()
}
