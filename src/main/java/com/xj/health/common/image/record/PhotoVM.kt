/*
 * Keeps one record's photo and PDF attachments in two observable lists, with counts, upload
 * progress and error flags for a bound view. Entries are added by local path. updatePath then
 * fills in each uploaded url and recomputes progress. doDel removes entries by url or path. After
 * canSubmit passes, getSubmitList and the JSON methods turn both lists into submit data.
 */
package com.xj.health.common.image.record

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.common.data.order.PatientImage
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.order.PicType
import org.greenrobot.eventbus.EventBus

/**
 * The id is copied into every RecordEvent posted by the click listeners below.
 */
class PhotoVM(context: Context, val id: Int) : ViewModel(context) {

    /**
     * When true, each entry added afterwards is tagged with PicType.AGAIN.
     */
    var isReSubmit: Boolean = false

    /**
     * Full-scale value for both progress fields, so progress runs from 0 to 100.
     */
    private val max = 100

    val havePhotos = ObservableBoolean(false)
    val havePdf = ObservableBoolean(false)
    val paths = ObservableArrayList<PhotoData>()
    private val mPdfPaths = ObservableArrayList<PhotoData>()
    val mCountStr = ObservableField<String>()
    val mPdfCountStr = ObservableField<String>()
    val mProgress = ObservableInt()
    val mPdfProgress = ObservableInt()
    val mError = ObservableBoolean(false)
    val mPdfError = ObservableBoolean(false)

    /**
     * Each listener only posts a RecordEvent with this id on the default EventBus; PHOTO, LIST and
     * PDF_LIST tell subscribers which action was asked for.
     */
    val onPhotoClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val event = RecordEvent(EventType.PHOTO)
            event.id = id
            EventBus.getDefault().post(event)
        }
    }
    val onUploadClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val event = RecordEvent(EventType.LIST)
            event.id = id
            EventBus.getDefault().post(event)
        }
    }
    val onPdfUploadClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val event = RecordEvent(EventType.PDF_LIST)
            event.id = id
            EventBus.getDefault().post(event)
        }
    }

    fun updateError(path: String?) {
        if (path != null) {
            // The photo flag follows whether the failed path is a photo and can fall back to
            // false. The PDF flag is only raised here; updatePath clears it when a PDF reports in.
            mError.set(paths.any { it.path == path })
            if (mPdfPaths.any { it.path == path }) {
                mPdfError.set(true)
            }
        }
    }

    fun updatePath(path: String, url: String?) {
        Logger.d("url ------>$url")
        // Paths ending in pdf, in any letter case, are routed to the PDF list.
        if (path.endsWith("pdf", true)) {
            updatePdfPath(path, url)
            mPdfError.set(false)
            return
        }
        mError.set(false)
        // An empty list counts as fully uploaded, which also keeps the division below off zero.
        if (paths.isEmpty()) {
            mProgress.set(max)
            return
        }
        // An unknown path changes no entry, but progress is still recomputed. For example, three
        // photos with two urls give 2 * 100 / 3 = 66 in integer division.
        paths.firstOrNull { it.path == path }?.url = url
        // progress is the share of photos that already have an uploaded url
        mProgress.set(paths.filter { !TextUtils.isEmpty(it.url) }.size * max / paths.size)
    }

    /**
     * Brings both visibility flags and count texts back in step after bulk changes.
     */
    private fun checkUpdate() {
        havePhotos.set(paths.isNotEmpty())
        mCountStr.set("共${paths.size}张")

        havePdf.set(mPdfPaths.isNotEmpty())
        mPdfCountStr.set("共${mPdfPaths.size}个")
    }

    /**
     * Only the first match for each string is taken, so duplicate strings pick the same entry;
     * strings with no match are dropped.
     */
    private fun doDelPhoto(urls: List<String>, ps: ObservableArrayList<PhotoData>) {
        // an entry matches either by uploaded url or by local path
        val matched = urls.mapNotNull { url ->
            ps.firstOrNull { TextUtils.equals(it.url, url) || TextUtils.equals(it.path, url) }
        }
        Logger.d("do del photo  --->count=" + matched.size)
        ps.removeAll(matched)
    }

    fun doDel(list: List<String>) {
        doDelPhoto(list, paths)
        doDelPhoto(list, mPdfPaths)
        checkUpdate()
    }

    fun initDataFromEdit(list: List<PhotoData>) {
        Logger.d("initDataFromEdit size = ${list.size}")
        paths.clear()
        mPdfPaths.clear()
        // Entries are split by url suffix, so one without a url lands among the photos; both
        // progress values start full.
        mPdfPaths.addAll(list.filter { it.url?.endsWith("pdf", true) == true })
        mPdfProgress.set(max)
        paths.addAll(list.filter { it.url?.endsWith("pdf", true) != true })
        checkUpdate()
        mProgress.set(max)
    }

    /**
     * Only the photo flag and count text change here; progress waits for updatePath.
     */
    fun addPaths(list: List<String>) {
        havePhotos.set(true)
        this.paths.addAll(list.map {
            val data = PhotoData(it)
            if (isReSubmit) {
                data.picType = PicType.AGAIN.value
            }
            data
        })
        mCountStr.set("共${this.paths.size}张")
    }

    fun addPdfPath(path: String) {
        havePdf.set(true)
        val data = PhotoData(path)
        if (isReSubmit) {
            data.picType = PicType.AGAIN.value
        }
        mPdfPaths.add(data)
        mPdfCountStr.set("共${mPdfPaths.size}个")
    }

    /**
     * An entry given by url is already uploaded, so progress is recomputed at once; the add before
     * it keeps the divisor at least one.
     */
    fun addPdfUrl(url: String) {
        havePdf.set(true)
        val data = PhotoData(url)
        data.url = url
        if (isReSubmit) {
            data.picType = PicType.AGAIN.value
        }
        mPdfPaths.add(data)
        mPdfCountStr.set("共${mPdfPaths.size}个")
        updatePdfProgress()
    }

    private fun updatePdfProgress() {
        mPdfProgress.set(mPdfPaths.filter { !TextUtils.isEmpty(it.url) }.size * max / mPdfPaths.size)
    }

    private fun updatePdfPath(path: String, url: String?) {
        if (mPdfPaths.isEmpty()) {
            mPdfProgress.set(max)
            return
        }
        mPdfPaths.firstOrNull { it.path == path }?.url = url
        updatePdfProgress()
    }

    /**
     * Photos are checked before PDFs, and an empty url counts as not uploaded.
     */
    fun canSubmit(): Boolean {
        if (paths.any { TextUtils.isEmpty(it.url) }) {
            error("图片还未上传完成,请检查")
            return false
        }
        if (mPdfPaths.any { TextUtils.isEmpty(it.url) }) {
            error("PDF文件还未上传完成，请检查")
            return false
        }

        return true
    }

    fun getSubmitList(): List<PatientImage> {
        val submitList = arrayListOf<PatientImage>()
        getPatientImage(paths)?.let {
            submitList.addAll(it)
        }
        getPatientImage(mPdfPaths)?.let {
            submitList.addAll(it)
        }
        return submitList
    }

    private fun getPatientImage(paths: List<PhotoData>): MutableList<PatientImage>? {
        // Entries whose url is null are left out of the submit data.
        return paths.filter { it.url != null }.map {
            PatientImage(it.url, it.createTime, it.picType)
        }.toMutableList()
    }

    /**
     * Both JSON methods wrap the whole list, uploaded or not, in a Photos object for Gson.
     */
    fun pdfJson(): String {
        return Gson().toJson(Photos(mPdfPaths))
    }

    fun photosJson(): String {
        return Gson().toJson(Photos(paths))
    }
}
