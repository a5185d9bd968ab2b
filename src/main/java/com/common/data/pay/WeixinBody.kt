package com.common.data.pay

import kotlinx.serialization.Serializable

/**
 * 微信支付参数（没有代码读取其内容）
 */
@Serializable
class WeixinBody
