/*
 * Holds the display flags, texts and image lists for the order detail header. setPics splits
 * patient images into PDFs, extra pictures and common pictures. setQuestionPics then appends
 * report pictures after the common ones.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.text.Spanned
import com.common.data.order.PatientImage
import com.xj.health.module.order.PicType

/**
 * 订单详情头部（OrderDetailView）显示的内容
 */
class OrderBaseInfo {
    var isShowSignature = false
    var isShowProtocol = false
    var isExpertAssigned = false
    var isShowUserCompany = false
    var isShowExpertInfo = false
    var isShowDoctorSign = false
    /**
     * The only flag that starts as true.
     */
    var isShowQuestionPics = true
    var signUrl: String? = null
    var description: Spanned? = null
    var reportTitle: String? = null
    var relation: String? = null
    var signRelation: String? = null
    var orderTime: String? = null
    var orderId: String? = null
    var phoneNum: String? = null
    var companyName: String? = null
    var patientText: String? = null
    var coverUrl: String? = null
    var sealUrl: String? = null
    var imageList: ArrayList<String>? = null
    var patientImages: List<PatientImage>? = null
    /**
     * The index in imageList where the question pictures start.
     */
    var position = 0
    var resubmitData: ResubmitDataVM? = null

    /**
     * Gated by isShowDoctorSign.
     */
    val signatureUrl get() = if (isShowDoctorSign) signUrl else null

    fun setPatientInfo(text: String?) {
        patientText = text
    }

    /**
     * Gated by a different flag, isShowSignature.
     */
    fun getDoctorSign() = signUrl.takeIf { isShowSignature }

    /** 签了协议的订单盖章 */
    fun hasStamp() = isShowProtocol && signatureUrl != null

    /** 病历图片、补充的图片（AGAIN）和 PDF 分开放 */
    fun setPics(context: Context, list: List<PatientImage>?) {
        // Matches on the URL suffix, ignoring case, so any URL ending in pdf counts as a PDF.
        val (pdfs, pics) = list.orEmpty().partition { it.picUrl?.endsWith("pdf", true) == true }
        // An empty PDF list is stored as null.
        patientImages = pdfs.takeIf { it.isNotEmpty() }
        val (again, common) = pics.partition { it.picType == PicType.AGAIN.value }
        imageList = ArrayList(common.mapNotNull { it.picUrl })
        coverUrl = imageList?.firstOrNull()
        // For example, three AGAIN images give a ResubmitDataVM holding the first two URLs; one
        // image leaves the second null; none gives null.
        resubmitData = again.takeIf { it.isNotEmpty() }?.let { ResubmitDataVM(it[0].picUrl, it.getOrNull(1)?.picUrl) }
    }

    /** 体检报告接在病历图片后面，从 position 开始 */
    fun setQuestionPics(context: Context, list: List<PatientImage>?) {
        val urls = list.orEmpty().mapNotNull { it.picUrl }
        // For example, 3 common pictures plus 2 report pictures give position 3 and a list of 5.
        position = imageList?.size ?: 0
        imageList = ArrayList(imageList.orEmpty() + urls)
        // The first report URL also serves as sealUrl.
        sealUrl = urls.firstOrNull()
    }
}
