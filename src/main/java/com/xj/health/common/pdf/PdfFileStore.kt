/*
 * Stores PDFs in a pdf folder under internal files. copy names a content Uri's file by its display
 * name, and write copies the Uri's bytes there. pathOf gives each download url a fixed path, which
 * exists checks.
 */
package com.xj.health.common.pdf

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * App 保存 pdf 的目录
 */
object PdfFileStore {

    fun dir(context: Context) = File(context.filesDir, "pdf").apply { mkdirs() }

    /**
     * @return 名为 name 的 pdf 在本地的路径
     */
    fun store(context: Context, name: String): String = File(dir(context), name).path

    /**
     * 下载的 pdf：每个 url 在同一目录下有一个固定路径
     */
    fun pathOf(context: Context, url: String): String =
        store(context, Integer.toHexString(url.hashCode()) + "_" + (Uri.parse(url).lastPathSegment ?: "download.pdf"))

    /**
     * Uses the same name as pathOf, so a url whose hashCode is 255 and whose last segment is a.pdf
     * is found as ff_a.pdf.
     */
    fun exists(context: Context, url: String) = File(pathOf(context, url)).exists()

    /**
     * 按文件的显示名复制外部 pdf；名字不是 pdf 或复制失败时返回 null
     */
    fun copy(context: Context, uri: Uri): String? {
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
        // Case is ignored, so Report.PDF passes; a null cursor or an empty result also returns
        // null.
        if (name == null || !name.endsWith("pdf", true)) return null
        return write(context, uri, name)
    }

    internal fun write(context: Context, uri: Uri, name: String): String? = try {
        val target = File(store(context, name))
        context.contentResolver.openInputStream(uri)?.use { input ->
            target.outputStream().use { input.copyTo(it) }
            target.path
        }
    } catch (e: Exception) {
        null
    }
}
