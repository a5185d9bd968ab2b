package com.common.api

import com.common.data.check.CheckDetailData
import io.ktor.client.call.b_2

/**
 * 医院工作相关的泛型
 */
class CheckDetailTypeTwo : b_2<CheckDetailData>()
