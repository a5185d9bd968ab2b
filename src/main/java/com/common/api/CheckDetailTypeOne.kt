package com.common.api

import com.common.data.check.CheckDetailData
import io.ktor.client.call.b_2

/**
 * Subclassing fixes CheckDetailData as b_2's type argument in the class signature.
 */
class CheckDetailTypeOne : b_2<CheckDetailData>()
