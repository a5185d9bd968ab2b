package com.xj.health.common.utils

import android.content.Context
import java.io.File

/**
 * 应用自己的文件目录
 */
object StorageUtils {
    /** The folder name in the app's external files (internal when there is none); ends in a separator. */
    @JvmStatic
    fun getDirectory(context: Context, name: String): String {
        val dir = context.getExternalFilesDir(name) ?: File(context.filesDir, name)
        dir.mkdirs()
        return dir.path + File.separator
    }
}
