package com.xj.health.common.pdf

import com.common.data.order.PatientImage

/**
 * 传给 PdfListAct 的 pdf 列表（Gson）
 */
class PdfList(val list: List<PatientImage>?)
