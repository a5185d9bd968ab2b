/*
 * Central place for starting the app's screens: each function builds an Intent carrying the extras
 * its target reads, or delegates to the target's own start helper, and a few post EventBus events
 * instead. The nested LinkOpener groups further entry points, some of which just forward to the
 * outer object or to ActivityHelper. The camera, album and Matisse pickers start for a result, so
 * the calling activity has to handle their request codes in its result callback.
 */
package com.xj.health.application

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.common.data.hospital.Doctor
import com.common.data.order.PatientImage
import com.google.gson.Gson
import com.xj.health.common.image.browser.PhotoBrowserAct
import com.xj.health.common.image.record.UploadListAct
import com.xj.health.common.pdf.PdfFileStore
import com.xj.health.common.pdf.PdfListAct
import com.xj.health.common.uikit.ActivityHelper
import com.xj.health.common.uikit.browser.BrowserAct
import com.xj.health.common.utils.StorageUtils
import com.xj.health.module.hospital.DepartAct
import com.xj.health.module.hospital.DoctorsAct
import com.xj.health.module.hospital.ExpertDetailAct
import com.xj.health.module.hospital.HospitalAct
import com.xj.health.module.hospital.SearchAct
import com.xj.health.module.hospital.SearchType
import com.xj.health.module.hospital.vm.DoctorInfoVM
import com.xj.health.module.main.MainAct
import com.xj.health.module.main.MainEvent
import com.xj.health.module.main.MainEventType
import com.xj.health.module.medic.MedicHomeAct
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.event.OrderEvent
import com.xj.health.module.order.event.OrderEventType
import com.xj.health.module.order.vm.OrderHospitalInfo
import com.xj.health.module.user.RegisterAct
import com.xj.health.module.vip.VipProductAct
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File
import org.greenrobot.eventbus.EventBus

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

    /**
     * The phone number travels under the extra key phone for the register screen.
     */
    fun toRegister(context: Context, phone: String) =
        context.startActivity(Intent(context, RegisterAct::class.java).putExtra("phone", phone))

    /**
     * Web pages open inside the app's BrowserAct with the url as an extra, not in an outside
     * browser.
     */
    fun openWeb(context: Context, url: String) = LinkOpener.open(context, url)

    object LinkOpener {
        fun open(context: Context, url: String) {
            context.startActivity(Intent(context, BrowserAct::class.java).putExtra("url", url))
        }

        fun finishAll() = ActivityHelper.finishAll()

        fun toMain(context: Context) = AppNavigator.toMain(context)

        /** 科室列表；next 为 true 时选科室后去该科室的医院 */
        fun open(context: Context, next: Boolean, orderType: String, isFromChange: Boolean) =
            context.startActivity(Intent(context, DepartAct::class.java).putExtra("next", next)
                .putExtra("order_type", orderType).putExtra("order_change_hospital", isFromChange))

        // The doctor is sent as a Gson JSON string, so ExpertDetailAct has to parse it back into
        // the same Doctor type.
        fun openDoctorDetail(context: Context, doctor: Doctor, isChange: Boolean) =
            context.startActivity(Intent(context, ExpertDetailAct::class.java)
                .putExtra("doctor", Gson().toJson(doctor)).putExtra("order_change_expert", isChange))

        /** 问诊：极速问诊和名医视频两页 */
        fun openVideo(context: Context, isDoctor: Boolean) = context.startActivity(Intent(context, MedicHomeAct::class.java))

        /** 为这类订单选医院 */
        fun openOrder(context: Context, orderType: String) =
            context.startActivity(Intent(context, HospitalAct::class.java).putExtra("order_type", orderType))
        /** 从相册选图片（Matisse，结果 10005） */
        fun openPicker(activity: Activity) = Matisse.from(activity).choose(MimeType.ofImage()).forResult(10005)

        /** 上传的图片或 pdf 列表，json 是 Photos */
        fun openList(context: Context, json: String) =
            context.startActivity(Intent(context, UploadListAct::class.java).putExtra("photos", json))

        /** 订单变了：刷新我的订单 */
        fun refresh() = EventBus.getDefault().post(MainEvent(MainEventType.REFRESH_USER_ORDER))
    }

    /**
     * The list is copied into an ArrayList because putStringArrayListExtra accepts only that type;
     * position chooses the first image shown, e.g. 2 opens the third.
     */
    fun openImages(context: Context, images: List<String>, position: Int = 0) =
        context.startActivity(Intent(context, PhotoBrowserAct::class.java)
            .putStringArrayListExtra("xj_photos", ArrayList(images)).putExtra("index", position))

    /**
     * PDFs go through PdfListAct's own start helper, which takes the PatientImage list directly.
     */
    fun openPdfs(context: Context, pdfs: List<PatientImage>) = PdfListAct.start(context, pdfs)

    fun startVip(context: Context) = VipProductAct.start(context)
    /**
     * 拍照（结果 1000），返回相机写入的文件路径
     */
    fun openCamera(activity: Activity): String {
        // The file is named by the current time in milliseconds, and that name is joined straight
        // onto the directory string from StorageUtils without adding a separator.
        val file = File(StorageUtils.getDirectory(activity, "camera") + System.currentTimeMillis() + ".jpg")
        // The camera app writes through a content Uri from FileProvider, whose authority is the
        // package name plus .fileprovider and has to match a provider declared for the app.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        // The write grant lets the camera app write to that Uri; the photo arrives later, so the
        // returned path is where it will be, not proof that it exists.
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

    /** 某科室的医院 */
    fun openOrder(context: Context, deptId: Int, orderType: String, changeHospital: Boolean) =
        context.startActivity(Intent(context, HospitalAct::class.java).putExtra("depart_id", deptId)
            .putExtra("order_type", orderType).putExtra("order_change_hospital", changeHospital))

    /**
     * name may be null and is passed on unchanged.
     */
    fun openDepartment(context: Context, name: String?) =
        context.startActivity(Intent(context, DoctorsAct::class.java).putExtra("depart_name", name))

    /** 填单时换了医院：告诉填单页并回到它 */
    fun changeOrderHospital(context: Context, info: OrderHospitalInfo) {
        // Posts the event first, then returns to the order page; changeOrderExpert below follows
        // the same pattern with a doctor event.
        EventBus.getDefault().post(OrderEvent(OrderEventType.Hospital, hospitalInfo = info))
        OrderPageLauncher.back(context)
    }

    fun changeOrderExpert(context: Context, info: DoctorInfoVM) {
        EventBus.getDefault().post(OrderEvent(OrderEventType.Doctor, doctorInfo = info))
        OrderPageLauncher.back(context)
    }
    /** 给订单指派专家：医生搜索的指派模式 */
    fun appointExpert(context: Context, orderId: String) = SearchAct.start(context, SearchType.DOCTOR,
        Bundle().apply { putBoolean("order_appoint_expert", true); putString("order_id", orderId) })
}
