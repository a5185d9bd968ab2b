package com.xj.health.common.image

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * 图片加载（本地路径或网络地址）
 */
object ImageLoader {
    fun load(view: ImageView?, url: String?) {
        view ?: return
        Glide.with(view.context).load(url).into(view)
    }

    fun loadImage(view: ImageView?, url: String?) = load(view, url)
}
