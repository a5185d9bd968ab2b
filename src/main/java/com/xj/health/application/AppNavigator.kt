package com.xj.health.application

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import com.xj.health.common.image.browser.PhotoBrowserAct
import com.xj.health.common.image.record.UploadListAct
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

/**
 * 页面跳转
 */
object AppNavigator {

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

        /** 从相册选图片（Matisse，结果 10005） */
        fun openPicker(activity: Activity) = Matisse.from(activity).choose(MimeType.ofImage()).forResult(10005)

        /** 上传的图片或 pdf 列表，json 是 Photos */
        fun openList(context: Context, json: String) =
            context.startActivity(Intent(context, UploadListAct::class.java).putExtra("photos", json))
    }

    fun openImages(context: Context, images: List<String>, position: Int = 0) =
        context.startActivity(Intent(context, PhotoBrowserAct::class.java)
            .putStringArrayListExtra("xj_photos", ArrayList(images)).putExtra("index", position))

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
}
