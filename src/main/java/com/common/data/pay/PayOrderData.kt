package com.common.data.pay

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 发起支付的返回
 */
@Serializable
class PayData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: PayOrderData? = null
) : MData()

/**
 * 支付单（没有代码读取其内容）
 */
@Serializable
class PayOrderData
