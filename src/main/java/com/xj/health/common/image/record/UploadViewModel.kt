/*
 * Turns a PhotoData into an upload row: data with a url shows that url and starts at 100 progress,
 * while data without one shows its local path and starts at 0.
 */
package com.xj.health.common.image.record

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt

/**
 * 上传列表的一项：imageUrl 是本地路径（上传进度按它找），smallImage 是显示的图
 */
class UploadViewModel(data: PhotoData) {
    val imageUrl: String? = data.path
    val smallImage: String? = data.url ?: data.path
    val edit = ObservableBoolean(false)
    val progress = ObservableInt(if (data.url != null) 100 else 0)
    val error = ObservableBoolean(data.error)

    fun isPdf() = imageUrl?.endsWith("pdf", true) == true
}
