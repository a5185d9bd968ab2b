package com.common.data.order

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 按身份证号查询 PDF 报告的返回
 */
@Serializable
class PdfListData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: List<PatientImage>? = null
) : MData()
