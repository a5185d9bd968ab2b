package com.xj.health.application

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.common.data.order.PatientImage
import com.xj.health.common.pdf.PdfFileStore
import com.xj.health.common.pdf.PdfListAct
import com.xj.health.common.uikit.browser.BrowserAct
import com.xj.health.module.vip.VipProductAct
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.xj.health.common.utils.StorageUtils
import java.io.File
import com.xj.health.common.uikit.ActivityHelper
import com.xj.health.module.main.MainAct
import com.xj.health.module.user.RegisterAct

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
    fun toMain(context: Context) = context.startActivity(
        Intent(context, MainAct::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )

    fun toRegister(context: Context, phone: String) =
        context.startActivity(Intent(context, RegisterAct::class.java).putExtra("phone", phone))

    fun openWeb(context: Context, url: String) = LinkOpener.open(context, url)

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

    fun openPdfs(context: Context, pdfs: List<PatientImage>) = PdfListAct.start(context, pdfs)

    fun startVip(context: Context) = VipProductAct.start(context)
    /**
     * 拍照（结果 1000），返回相机写入的文件路径
     */
    fun openCamera(activity: Activity): String {
        val file = File(StorageUtils.getDirectory(activity, "camera") + System.currentTimeMillis() + ".jpg")
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1000)
        return file.path
    }

    /**
     * 从相册选一张图（结果 1001，data 是图片的 Uri）
     */
    fun openAlbum(activity: Activity) =
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1001)

    /**
     * 健康档案：App 保存的 pdf，新的在前
     */
    fun openRecord(context: Context) = PdfListAct.start(context, PdfFileStore.dir(context).listFiles().orEmpty()
        .filter { it.name.endsWith("pdf", true) }.sortedByDescending { it.lastModified() }
        .map { PatientImage(picUrl = it.path, createTime = it.name) })

    /** 管理员的订单搜索（SearchAct 的订单搜索） */
    fun openOrderSearch(context: Context?) = context?.let { start(it, SEARCH) { putExtra("search_type", "order") } }

    /** 给订单指派专家：SearchAct 的医生搜索（没有 search_type 即医生），指派模式 */
    fun appointExpert(context: Context, orderId: String) = start(context, SEARCH) {
        putExtra("search_bundle", Bundle().apply { putBoolean("order_appoint_expert", true); putString("order_id", orderId) })
    }

    private const val SEARCH = "com.xj.health.module.hospital.SearchAct"
}
