/*
 * The order form's signature block. bind connects the relation input, the draw pad, the agreement
 * box and the saved image to a SignatureStatus. Drawing events switch the status's flag for a new
 * drawing. Tapping the saved image discards it so the user can sign again.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.byox.drawview.views.DrawView
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader

/**
 * 下单表单里的签名：关系、签名板（保存过的签名盖在上面，点它重签）、同意协议
 */
class SignatureView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), DrawView.OnDrawViewListener {
    private var mStatus: SignatureStatus? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.wg_order_signature_view, this)
    }

    fun bind(status: SignatureStatus) {
        // Binding the same status again is skipped, so listeners are not added twice.
        if (mStatus === status) return
        mStatus = status
        val drawView = findViewById<DrawView>(R.id.draw_view)
        drawView.setOnDrawViewListener(this)
        // Gives the status a snapshot of the pad, taken whenever a bitmap is requested.
        status.createBitmap = { QMUIDrawableHelper.createBitmapFromView(drawView) }
        findViewById<EditText>(R.id.relation_input).apply {
            // Filled before the watcher is added, so the first fill does not call setRelation
            // again.
            setText(status.getRelation())
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) = status.setRelation(s.toString())
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
        }
        findViewById<CheckBox>(R.id.agreement_check).setOnCheckedChangeListener { _, checked -> status.agreement().set(checked) }
        val image = findViewById<ImageView>(R.id.signature_image)
        // Set once here from the status; later changes come from the click below.
        image.visibility = if (status.imageVisible.get()) View.VISIBLE else View.GONE
        ImageLoader.load(image, status.signatureUrl.get())
        image.setOnClickListener {
            // Clears the stored bitmap and marks the signature changed, so later bitmaps come from
            // the pad.
            status.setSignature(null)
            status.imageVisible.set(false)
            image.visibility = View.GONE
        }
    }

    override fun onStartDrawing() {
        // The first stroke marks a new drawing.
        mStatus?.confirmVisible?.set(true)
    }

    override fun onEndDrawing() {
    }

    override fun onClearDrawing() {
        // Clearing the pad drops the new-drawing flag.
        mStatus?.confirmVisible?.set(false)
    }

    override fun onRequestText() {
    }
}
