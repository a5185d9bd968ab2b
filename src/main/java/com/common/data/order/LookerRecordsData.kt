package com.common.data.order

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 陪诊记录列表的返回
 */
@Serializable
class LookerRecordsData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: LookerRecordList? = null
) : MData()

/**
 * 陪诊记录（没有代码读取其内容）
 */
@Serializable
class LookerRecordList
