package com.xj.health.common.image

import android.content.Context
import android.graphics.Bitmap
import com.xj.health.common.utils.StorageUtils
import java.io.File

/**
 * 把图片存成 PNG 文件
 */
class BitmapSaver(private val context: Context) {
    /** Makes the folder ready before a bitmap arrives. */
    fun prepare() = StorageUtils.getDirectory(context, "images")

    /** Returns the path of the new file. */
    fun save(bitmap: Bitmap): String {
        val file = File(StorageUtils.getDirectory(context, "images") + System.currentTimeMillis() + ".png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }
}
