/*
 * Returns the external cache folder, or the internal cache when external storage gives none.
 */
package com.xj.health.common.utils

import android.content.Context
import java.io.File

/**
 * 缓存目录：外部缓存，没有时用内部缓存
 */
object CacheDirs {
    @JvmStatic
    fun getCacheDir(context: Context): File = context.externalCacheDir ?: context.cacheDir
}
