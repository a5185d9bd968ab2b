/*
 * Thin Glide wrappers: a null view returns at once, otherwise the url, local path or address,
 * loads with the view's context.
 */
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

    fun load(view: ImageView?, url: String?, placeholder: Int) {
        view ?: return
        Glide.with(view.context).load(url).placeholder(placeholder).into(view)
    }

    /** A small centre-cropped thumbnail. */
    fun loadSmall(view: ImageView?, url: String?) {
        view ?: return
        // override(200) asks for a 200 by 200 pixel decode before the centre crop, which keeps
        // memory small for thumbnails.
        Glide.with(view.context).load(url).override(200).centerCrop().into(view)
    }
}
