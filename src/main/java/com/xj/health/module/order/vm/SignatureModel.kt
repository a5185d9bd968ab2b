/*
 * Backs the electronic signature row of an order form. It hands a SignatureStatus to
 * SignatureView, checks that relation, signature and agreement are filled in, and uploads the
 * drawn signature. The upload is asynchronous: uploadSignature saves the bitmap to a file and
 * queues it on HHUploader, and the result comes back through onSuccess or onFail, which report to
 * the stored callback. The listener is registered at construction and is removed by releaseEvent.
 */
package com.xj.health.module.order.vm

import android.content.Context
import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.common.net.RequestBuilder
import com.galmenix.android.sdk.module.common.uploader.ExtensionConfig
import com.galmenix.android.sdk.module.common.uploader.HHUploadListener
import com.galmenix.android.sdk.module.common.uploader.HHUploadResponse
import com.galmenix.android.sdk.module.common.uploader.HHUploader
import com.orhanobut.logger.Logger
import com.vichms.health.suffer.R
import com.xj.health.common.image.BitmapSaver
import com.xj.health.common.image.record.RecordManager
import com.xj.health.common.uikit.BindLayout
import com.xj.health.module.order.widget.SignatureStatus
import com.xj.health.module.order.widget.SignatureView
import java.io.File
import com.common.util.ParamFactory

/*
* 电子签名：
**/
class SignatureModel(private val context: Context) : EditModel, HHUploadListener {

    private val viewModel by lazy {
        SignatureStatus(context)
    }

    /**
     * Key of the uploaded signature. It is set from the cache or from file_key after an upload,
     * and cleared once the drawing changes.
     */
    private var signatureUrl: String? = null
    /**
     * Path of the file last queued, used to pick this signature's results out of everything the
     * uploader reports to its listeners.
     */
    private var localPath: String? = null
    private var uploadCallback: ((isSuccess: Boolean) -> Unit)? = null

    init {
        initUpload()
    }

    override fun type(): Int {
        return EditType.SIGNATURE.value
    }

    override fun layout(layout: BindLayout) {
        layout.bind(EditType.SIGNATURE.value, R.layout.xj_order_signature)
    }

    override fun bind(holder: BaseViewHolder?) {

        val view = holder?.getView<SignatureView>(R.id.signature)
        view?.bind(viewModel)
    }


    fun initCache(url: String?, relation: String?) {
        viewModel.setSignatureUrl(url)
        viewModel.setRelation(relation)
        this.signatureUrl = url
    }

    /**
     * Only the latest callback is kept. With no bitmap, it reports failure at once and queues
     * nothing.
     */
    fun uploadSignature(callback: (isSuccess: Boolean) -> Unit) {

        this.uploadCallback = callback
        val bitmap = viewModel.getSignatureBitmap()
        bitmap?.let {
            val localPath = BitmapSaver(context).save(it)
            Logger.d("save local signature path ---->$localPath")
            this.localPath = localPath
            HHUploader.getUploader().addFilePath(localPath)
        } ?: let {
            Logger.d("signature image is null")
            uploadCallback?.invoke(false)
        }
    }

    /**
     * Failures for other file paths are ignored, so the callback fires only for this signature.
     */
    override fun onFail(errorMsg: String?, filePath: String?) {
        if (TextUtils.equals(localPath, filePath)) {
            uploadCallback?.invoke(false)
        }
    }

    override fun onSuccess(response: HHUploadResponse?) {
        if (TextUtils.equals(localPath, response?.filePath)) {
            Logger.d("signature upload success")
            // From here on, needUploadSignature returns false until hasSignature sees a changed
            // drawing.
            signatureUrl = response?.file_key
            uploadCallback?.invoke(true)
        }
    }

    override fun onProgress(progress: Int, filePath: String?) {
    }

    private fun initUpload() {
        HHUploader.getUploader().addListener(this)
        // Sets SignatureUploadConfig on the uploader returned by getUploader, which then builds
        // the upload URL for each queued path.
        HHUploader.getUploader().setExtensionConfig(SignatureUploadConfig)
    }

    /** The screen that owns this model calls it when it is destroyed. */
    fun releaseEvent() {
        HHUploader.getUploader().removeListener(this)
    }


    /**
     * Runs its checks in the order relation, signature, agreement, and only the first missing one
     * shows its hint. Going through hasSignature here also clears a stale signatureUrl.
     */
    fun canSubmit(): Boolean {

        if (!viewModel.hasRelation()) {
            viewModel.showRelationHint()
            return false
        }

        if (!hasSignature()) {
            viewModel.showSignatureHint()
            return false
        }

        if (!viewModel.agreement().get()) {
            viewModel.showAgreementHint()
            return false
        }

        return true
    }

    fun getRelation(): String = viewModel.getRelation()
    fun getSignatureUrl(): String? = signatureUrl
    fun hasSignature(): Boolean {

        // A changed signature invalidates the previously uploaded one
        if (viewModel.isSignatureChanged()) {
            signatureUrl = null
        }
        return viewModel.hasSignature()
    }

    /**
     * Depends on hasSignature or canSubmit having run after the last edit, since only hasSignature
     * clears signatureUrl.
     */
    fun needUploadSignature(): Boolean {
        return TextUtils.isEmpty(signatureUrl)
    }

    @JvmName("signatureStatus")
    fun getViewModel(): SignatureStatus = viewModel


    private object SignatureUploadConfig : ExtensionConfig {
        /**
         * Only the last name of the path is sent, as the file_name parameter of a request built on
         * RecordManager.upload.
         */
        override fun getUploadUrl(filePath: String?): String {

            val file = File(filePath)

            val builder = RequestBuilder(RecordManager.upload)
            builder.setParams(ParamFactory.create(
                    "file_name", file.name))
            return builder.build()
                    .url()
        }
    }

}
