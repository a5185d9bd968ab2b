package com.xj.health.common.image

/**
 * 图片工具
 */
object ImageUtils {
    /** The page's own Glide request fetches and caches the image; there is nothing to start earlier. */
    @JvmStatic
    fun preload(url: String?) = Unit
}
