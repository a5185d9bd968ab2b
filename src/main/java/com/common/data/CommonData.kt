/*
 * Response carrying only status and message; isSuccess passes itself to success.
 */
package com.common.data

import kotlinx.serialization.Serializable

/**
 * 只关心成功与否的通用返回
 */
@Serializable
class CommonData(
    override val status: Int? = null,
    override val message: String? = null
) : MData() {

    fun isSuccess(): Boolean = success(this)
}
