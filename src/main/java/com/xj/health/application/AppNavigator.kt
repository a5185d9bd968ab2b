package com.xj.health.application

import android.content.Context
import android.content.Intent
import com.common.data.order.PatientImage
import com.xj.health.common.uikit.ActivityHelper
import com.xj.health.common.uikit.browser.BrowserAct
import kotlinx.serialization.json.Json
import kotlinx.serialization.list

/**
 * 页面跳转
 */
object AppNavigator {

    private fun start(context: Context, className: String, init: Intent.() -> Unit = {}) {
        context.startActivity(Intent().setClassName(context, className).apply(init))
    }

    /**
     * 主页面，清掉之前的页面
     */
    fun toMain(context: Context) = start(context, "com.xj.health.module.main.MainAct") {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    fun toRegister(context: Context, phone: String) = start(context, "com.xj.health.module.user.RegisterAct") {
        putExtra("phone", phone)
    }

    object LinkOpener {
        fun openHome(context: Context) = toMain(context)

        fun open(context: Context) = toMain(context)

        fun open(context: Context, url: String) {
            context.startActivity(Intent(context, BrowserAct::class.java).putExtra("url", url))
        }

        fun finishAll() = ActivityHelper.finishAll()

        fun toMain(context: Context) = AppNavigator.toMain(context)
    }

    fun openImages(context: Context, images: List<String>, position: Int = 0) =
        start(context, "com.xj.health.common.image.browser.PhotoBrowserAct") {
            putStringArrayListExtra("xj_photos", ArrayList(images))
            putExtra("index", position)
        }

    /** PdfListAct 读 "pdf_list"：{"list": [...]} */
    fun openPdfs(context: Context, pdfs: List<PatientImage>) = start(context, "com.xj.health.common.pdf.PdfListAct") {
        putExtra("pdf_list", "{\"list\":${Json.nonstrict.stringify(PatientImage.serializer().list, pdfs)}}")
    }
}
