package com.xj.health.application

import android.content.Context
import android.content.Intent
import com.common.data.order.PatientImage
import com.xj.health.common.pdf.PdfFileStore
import com.xj.health.common.pdf.PdfListAct
import com.xj.health.common.uikit.browser.BrowserAct
import com.xj.health.module.vip.VipProductAct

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
    }

    fun startVip(context: Context) = VipProductAct.start(context)

    /**
     * 健康档案：App 保存的 pdf，新的在前
     */
    fun openRecord(context: Context) = PdfListAct.start(context, PdfFileStore.dir(context).listFiles().orEmpty()
        .filter { it.name.endsWith("pdf", true) }.sortedByDescending { it.lastModified() }
        .map { PatientImage(picUrl = it.path, createTime = it.name) })
}
