package com.common.data.call

import kotlinx.serialization.Serializable

/**
 * 呼叫信息（没有代码读取其内容）
 */
@Serializable
class CallInfo
