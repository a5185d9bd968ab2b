/*
 * Holds the signature section's state for the order form. It keeps the saved signature URL, a flag
 * for a new drawing, the signer's relation and the agreement box. The bitmap comes from an
 * explicit setSignature if one was set; otherwise it is drawn from the pad through createBitmap,
 * which the view supplies.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.graphics.Bitmap
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.xj.health.common.vm.ViewModel

/**
 * 签名的状态：保存过的签名地址、是否有签名（imageVisible 显示保存的签名，confirmVisible 有新画的签名），
 * 签字人与患者的关系和是否同意协议
 */
class SignatureStatus(context: Context) : ViewModel(context) {
    val imageVisible = ObservableBoolean()
    val confirmVisible = ObservableBoolean()
    val signatureUrl = ObservableField<String>()
    private val mAgreement = ObservableBoolean()
    private var mRelation: String? = null
    private var mSignature: Bitmap? = null
    /**
     * Set by setSignature and not cleared here.
     */
    private var mChanged = false

    /** Draws the signature as a bitmap; the view that holds the pad sets it. */
    var createBitmap: () -> Bitmap? = { null }

    fun setSignatureUrl(url: String?) {
        signatureUrl.set(url)
        // An empty or null URL hides the saved image.
        imageVisible.set(!url.isNullOrEmpty())
    }

    fun setRelation(relation: String?) {
        mRelation = relation
    }

    fun getRelation() = mRelation ?: ""

    fun hasRelation() = getRelation().isNotEmpty()

    fun agreement() = mAgreement

    /**
     * A saved image or a fresh drawing both count.
     */
    fun hasSignature() = imageVisible.get() || confirmVisible.get()

    /** True once the saved signature was set aside. */
    fun isSignatureChanged() = mChanged

    fun setSignature(bitmap: Bitmap?) {
        mSignature = bitmap
        mChanged = true
    }

    /**
     * A stored bitmap is used first; otherwise the pad is drawn, which yields null until a view
     * replaces createBitmap.
     */
    fun getSignatureBitmap() = mSignature ?: createBitmap()

    fun showRelationHint() = error("请填写与患者的关系")

    fun showSignatureHint() = error("请签名")

    fun showAgreementHint() = error("请阅读并同意服务协议")

    fun showEmptyTip() = error("请先签名")
}
