/*
 * Collects record photos and PDFs for several PhotoVM groups keyed by id, then compresses and
 * uploads them through the shared HHUploader. A RecordEvent handled on the main thread sets the
 * current id and then starts photo taking, browsing, deletion or PDF browsing; photo taking asks
 * for permissions and shows a sheet leading to the camera, the gallery picker or the PDF picker.
 * The host activity must pass its results to onPhotos, which sends images through compression and
 * then to either upload or onCallback, and sends PDFs straight to upload. Upload results go to
 * every PhotoVM. Callers pair addEvent with releaseEvent, which also detaches the uploader
 * listener added at construction.
 */
package com.xj.health.common.image.record

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.galmenix.android.sdk.module.common.HHImageCompress
import com.galmenix.android.sdk.module.common.uploader.HHUploadListener
import com.galmenix.android.sdk.module.common.uploader.HHUploadResponse
import com.galmenix.android.sdk.module.common.uploader.HHUploader
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.vichms.health.suffer.R
import com.vincent.filepicker.filter.entity.BaseFile
import com.vincent.filepicker.filter.entity.NormalFile
import com.xj.health.application.AppNavigator
import com.xj.health.common.util.CallAvailability
import com.xj.health.common.pdf.PdfHelper
import com.xj.health.common.uikit.extension.ActionSheetBuilder
import com.xj.health.common.uikit.extension.SheetItem
import com.xj.health.common.vm.ViewModel
import com.common.net.RequestBuilder
import com.common.util.ParamFactory
import com.yanzhenjie.permission.AndPermission
import com.orhanobut.logger.Logger
import com.zhihu.matisse.Matisse
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecordManager(private val activity: Activity, val autoUpload: Boolean = true) : ViewModel(activity),
        HHUploadListener {

    private var mPhotoVMS: MutableList<PhotoVM> = mutableListOf()
    /**
     * Path returned by the last camera launch, read by onPhotos for request code 1000.
     */
    private var mTakePath: String? = null
    private val mCompress: HHImageCompress by lazy { HHImageCompress(context) }
    /**
     * Id of the PhotoVM that the latest RecordEvent targets; getPhotoVM looks it up.
     */
    private var mId = 0

    var isNeedPdf = false
    var isReSubmit = false

    var onCallback: ((List<String>?) -> Unit)? = null

    var getIdCard: (() -> String?)? = null

    private val mCompressListener = object : HHImageCompress.HHImageCompressListener {
        override fun onError(message: String?) {
            error(message ?: "")
        }

        // With autoUpload, the compressed paths join the current PhotoVM before the upload starts,
        // and a null list is skipped; without it, onCallback gets the list as is, even when null.
        override fun onSuccess(list: MutableList<String>?) {
            if (autoUpload) {
                list?.let {
                    getPhotoVM()?.addPaths(it)
                    HHUploader.getUploader().upload(list)
                }
            } else {
                onCallback?.invoke(list)
            }
        }
    }

    init {
        HHUploader.getUploader().addListener(this)
        // For each path the uploader sends, builds the upload URL with the file's name as
        // file_name, so "/x/a.jpg" gives file_name "a.jpg".
        HHUploader.getUploader().setExtensionConfig { path ->
            val file = File(path)
            val builder = RequestBuilder(upload)
            builder.params(ParamFactory.param("file_name", file.name))
            builder.build().url()
        }
    }


    companion object {
        const val upload = "/api/common/uploadByApp"
    }

    private fun doGetPdf(intent: Intent?) {
        val pickedFiles = intent?.getParcelableArrayListExtra<BaseFile>(
                "ResultPickFILE")
        // An empty result returns here; a null result leaves path null and falls through both
        // branches below.
        if (pickedFiles != null && pickedFiles.isEmpty()) {
            return
        }

        val normalFile = pickedFiles?.first() as NormalFile?
        val path = normalFile?.f()

        // Paths starting with "http" in any case are recorded as URLs and not uploaded; local
        // paths are uploaded only if the file exists.
        if (path != null && path.startsWith("http", true)) {
            getPhotoVM()?.addPdfUrl(path)
        } else if (path != null) {
            val file = File(path)
            if (file.exists()) {
                getPhotoVM()?.addPdfPath(path)
                HHUploader.getUploader().upload(arrayListOf<String>(path))
            }
        }
    }


    /**
     * 添加通知
     */
    fun addEvent() {
        EventBus.getDefault().register(this)
    }

    /**
     * 释放
     */
    fun releaseEvent() {
        EventBus.getDefault().unregister(this)
        // Also removes the uploader listener that init added, so callbacks stop reaching this
        // instance.
        HHUploader.getUploader().removeListener(this)
    }

    /**
     * first throws when no PhotoVM has mId, so createPhotoVM must be called for an id before
     * events for that id arrive.
     */
    private fun getPhotoVM(): PhotoVM? = mPhotoVMS.first { it.id == mId }

    fun createPhotoVM(id: Int): PhotoVM {
        val vm = PhotoVM(context, id)
        mPhotoVMS.add(vm)
        // Copies the current value, so later changes to isReSubmit don't reach PhotoVMs that
        // already exist.
        vm.isReSubmit = isReSubmit
        return vm
    }

    @SuppressLint("WrongConstant")
    private fun takePhoto() {
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted {
                    doTakeSheet()
                }
                .onDenied {
                    error("没有拍照权限")
                }
                .start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RecordEvent) {
        // Set before dispatch so the helpers below act on the PhotoVM named by this event.
        mId = event.id
        when (event.type) {
            EventType.PHOTO -> {
                takePhoto()
            }
            EventType.LIST -> {
                photoBrowser()
            }
            EventType.DEL -> {
                doDelPhotos(event.mDelList?.toMutableList())
            }
            EventType.PDF_LIST -> {
                pdfBrowser()
            }
            else -> {
                Logger.d("do nothing")
            }
        }
    }

    private fun doDelPhotos(delList: MutableList<String>?) {
        delList?.let {
            // The same delete list goes to every PhotoVM, whatever the current id; a null list
            // does nothing.
            mPhotoVMS.forEach { vm ->
                vm.doDel(delList)
            }
        }
    }

    private fun photoBrowser() {
        getPhotoVM()?.let {
            AppNavigator.LinkOpener.openList(it.context, it.photosJson())
        }
    }

    private fun pdfPicker() {
        PdfHelper.pick(activity, getIdCard?.invoke())
    }

    private fun pdfBrowser() {
        getPhotoVM()?.let {
            AppNavigator.LinkOpener.openList(it.context, it.pdfJson())
        }
    }

    private fun doTakeSheet() {
        val res = context.resources
        var list = res.getStringArray(R.array.xj_select_photo)
        // The alternate item list is used only when PDFs are wanted and the id is RecordId.Check.
        if (isNeedPdf && RecordId.Check == mId) {
            list = res.getStringArray(R.array.xj_select_photo_pro)
        }
        val sheet = ActionSheetBuilder(context)
        sheet.setTitle(R.string.xj_photos_title)
        list.forEach {
            sheet.addItem(SheetItem(it, ""))
        }
        sheet.setOnSheetItemClickListener(QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener { dialog, _, position, _ ->
            dialog.dismiss()
            // Positions map to camera, gallery picker and PDF picker in that order; any other
            // position does nothing.
            when (position) {
                0 -> doCamera()
                1 -> doPicker()
                2 -> pdfPicker()
            }
        })
        sheet.build().show()
    }

    fun onPhotos(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // PDF results skip compression and go to doGetPdf.
        if (requestCode == 1024) {
            doGetPdf(data)
            return
        }

        //接收返回数据
        val list = mutableListOf<String>()
        // 10005 takes the paths from the Matisse result and 1000 takes the stored camera path; any
        // other code leaves the list empty, so nothing is compressed.
        when (requestCode) {
            10005 -> {
                list.addAll(Matisse.obtainPathResult(data))
            }
            1000 -> {
                mTakePath?.let {
                    list.add(it)
                }
            }
        }
        if (list.isNotEmpty()) {
            Logger.d("do compress images")
            mCompress.compress(list, mCompressListener)
        }
    }


    fun doPicker() {
        AppNavigator.LinkOpener.openPicker(activity)
    }

    fun doCamera() {
        try {
            if (CallAvailability.isAvailable(activity)) {
                // When the availability check fails, request is called and mTakePath keeps its old
                // value, so the user has to choose the camera again.
                mTakePath = AppNavigator.openCamera(activity)
            } else {
                CallAvailability.request(activity)
            }
        } catch (e: Exception) {
            Logger.d(e.localizedMessage)
            error("打开相机失败，请重启后重试")
        }
    }

    override fun onSuccess(response: HHUploadResponse?) {
        Logger.d("upload success:${response?.file_key}")
        response?.let {
            // Each PhotoVM gets the response's filePath and file_key; the current mId plays no
            // part here.
            mPhotoVMS.forEach { vm ->
                vm.updatePath(it.filePath, it.file_key)
            }
        }
    }


    override fun onFail(error: String?, path: String?) {
        Logger.d("error ---->$error")
        // Every PhotoVM is told about the failed path, which may be null.
        mPhotoVMS.forEach {
            it.updateError(path)
        }
    }

    override fun onProgress(percent: Int, path: String?) {
    }

}
