package com.xj.health.common.image.record

import com.xj.health.module.order.PicType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 一张图片或一个 pdf：本地路径，上传后的地址
 */
class PhotoData(
    val path: String,
    var url: String? = null,
    var error: Boolean = false,
    val createTime: String? = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()),
    var picType: String = PicType.COMMON.value
)

/** PhotoData 列表（Gson） */
class Photos(val list: List<PhotoData>)
