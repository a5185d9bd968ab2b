/*
 * Opens the file picker limited to the pdf suffix with request code 1024, so the result comes back
 * to the activity's onActivityResult under that code.
 */
package com.xj.health.common.pdf

import android.app.Activity
import android.content.Intent
import com.vincent.filepicker.activity.NormalFilePickActivity

/**
 * 选 pdf 文件：结果的请求码 1024，"ResultPickFILE" 是选中的 NormalFile 列表
 */
object PdfHelper {
    fun pick(activity: Activity, idCard: String?) = activity.startActivityForResult(
        Intent(activity, NormalFilePickActivity::class.java).putExtra(NormalFilePickActivity.SUFFIX, arrayOf("pdf")), 1024
    )
}
