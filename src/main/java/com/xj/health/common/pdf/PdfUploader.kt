/*
 * Hands a file path to HHUploader, whose extension config builds the upload url from the file's
 * name. The outcome goes to a single callback: the file_key on success, null on failure. Progress
 * reports are ignored.
 */
package com.xj.health.common.pdf

import com.common.net.RequestBuilder
import com.common.util.ParamFactory
import com.galmenix.android.sdk.module.common.uploader.ExtensionConfig
import com.galmenix.android.sdk.module.common.uploader.HHUploadListener
import com.galmenix.android.sdk.module.common.uploader.HHUploadResponse
import com.galmenix.android.sdk.module.common.uploader.HHUploader
import java.io.File

/**
 * 上传 pdf，结果是服务器上的地址，失败为 null
 */
class PdfUploader : HHUploadListener {
    private var mListener: ((String?) -> Unit)? = null
    /**
     * Registers this instance as listener while building the uploader, so results that arrive
     * before setOnUploadedListener are dropped by the null-safe invoke.
     */
    private val mUploader = HHUploader().also {
        it.setExtensionConfig(ExtensionConfig { path ->
            RequestBuilder("/api/common/uploadByApp").setParams(ParamFactory.create("file_name", File(path).name)).build().url()
        })
        it.addListener(this)
    }

    fun setOnUploadedListener(listener: (String?) -> Unit) {
        mListener = listener
    }

    fun upload(path: String) = mUploader.addFilePath(path)

    override fun onSuccess(response: HHUploadResponse) {
        mListener?.invoke(response.file_key)
    }

    override fun onFail(error: String?, path: String?) {
        mListener?.invoke(null)
    }

    override fun onProgress(percent: Int, path: String?) {}
}
