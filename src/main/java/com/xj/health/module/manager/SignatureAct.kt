/*
 * Screen where a user draws a signature, sees any previously saved signature image, and submits
 * it. onCreate binds the layout, wires the draw view and the two buttons, and fills
 * SignatureModel's cache from SignatureNavController before reading the saved URL. On submit, the
 * drawing is uploaded when the model says an upload is needed. The returned URL is then stored
 * through SignatureNavController and passed to SignManagerVM, whose callback hides the progress
 * and closes the screen. Starting or clearing a drawing shows or hides the confirm button through
 * the bound view model.
 */
package com.xj.health.module.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import com.byox.drawview.views.DrawView
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivitySignatureManagerBinding
import com.xj.health.module.order.vm.SignatureModel

class SignatureAct : XJActivity(), DrawView.OnDrawViewListener {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SignatureAct::class.java)
            context.startActivity(intent)
        }
    }

    private val mSignatureModel by lazy { SignatureModel(this) }
    /**
     * Built lazily, so it is created only after a successful upload; its callback ends the
     * progress shown at submit and finishes the activity.
     */
    private val mVM by lazy {
        SignManagerVM(context = this, callback = {
            mSignatureModel.getViewModel().showProgress(false)
            finish()
        })
    }

    private var mBinding: ActivitySignatureManagerBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView<ActivitySignatureManagerBinding>(
            this,
            R.layout.activity_signature_manager
        )

        ///////////////// action bar  /////////////////////
        initActionBar(toolbar = mBinding?.includeToolbar?.toolbar)

        ///////////////// handle siganture view  /////////////////////
        mBinding?.drawView?.setOnDrawViewListener(this)
        mBinding?.drawView?.setDrawWidth(12)

        /////////////////// handle button /////////////////////
        mBinding?.btnReDraw?.setOnClickListener {
            doReDrawClick()
        }

        mBinding?.btnSubmit?.setOnClickListener {
            doSubmitClick()
        }


        ///////////////// handle signature view model  /////////////////////
        mBinding?.viewModel = mSignatureModel.getViewModel()
        // The cache is filled here, before the saved-URL check below reads from the model.
        mSignatureModel.initCache(SignatureNavController.from(this), "")
        // A lambda rather than a bitmap, so the draw view is captured when the view model invokes
        // it, not at setup time.
        mSignatureModel.getViewModel().createBitmap = { QMUIDrawableHelper.createBitmapFromView(mBinding?.drawView) }

        // 展示当前保存的签名
        if (!TextUtils.isEmpty(mSignatureModel.getSignatureUrl())) {
            mSignatureModel.getViewModel().imageVisible.set(true) // 显示图片
            mSignatureModel.getViewModel().confirmVisible.set(true) // 显示确定按钮
            ImageLoader.load(mBinding?.ivSignature, mSignatureModel.getSignatureUrl())
        }
    }

    override fun onDestroy() {
        mSignatureModel.releaseEvent()
        super.onDestroy()
    }

    override fun onStartDrawing() {
        mBinding?.viewModel?.confirmVisible?.set(true)
    }

    override fun onClearDrawing() {
        mBinding?.viewModel?.confirmVisible?.set(false)
    }

    override fun onRequestText() {
    }

    override fun onEndDrawing() {

    }

    /**
     * reset the signature
     */
    private fun doReDrawClick() {
        // Clears the model's signature and hides the saved image before the canvas restarts.
        mBinding?.viewModel?.setSignature(null)
        mBinding?.viewModel?.imageVisible?.set(false)
        mBinding?.drawView?.restartDrawing()
    }

    /**
     * submit the signature
     */
    private fun doSubmitClick() {
        // Three outcomes: no signature shows the empty tip, a signature needing no upload just
        // finishes, otherwise it uploads.
        if (mSignatureModel.hasSignature()) {

            if (mSignatureModel.needUploadSignature()) {

                mSignatureModel.getViewModel().showProgress(true)
                mSignatureModel.uploadSignature { success ->
                    if (success) {
                        SignatureNavController.saveSignatureUrl(this, mSignatureModel.getSignatureUrl())
                        // A null URL is passed to save2Server as an empty string.
                        val signatureUrl = mSignatureModel.getSignatureUrl() ?: ""
                        mVM.save2Server(signatureUrl)
                    } else {
                        // On failure the progress is hidden here, because the callback of mVM
                        // never runs.
                        mSignatureModel.getViewModel().showProgress(false)
                        mSignatureModel.getViewModel().error("签名保存失败")
                    }
                }

            } else {
                finish()
            }
        } else {
            mSignatureModel.getViewModel().showEmptyTip()
        }
    }

}
