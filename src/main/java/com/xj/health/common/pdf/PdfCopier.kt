package com.xj.health.common.pdf

import android.content.Context
import android.net.Uri

/**
 * 把 uri 的 pdf 复制到 PdfFileStore，文件名取 uri 的最后一段
 */
class PdfCopier(private val context: Context, private val uri: Uri) {
    fun start(callback: (String?) -> Unit) {
        callback(PdfFileStore.write(context, uri, uri.lastPathSegment ?: "common"))
    }
}
