package com.common.api

import com.common.data.CommonData
import io.ktor.client.call.b_2

/**
 * Subclassing fixes CommonData as b_2's type argument in the class signature.
 */
class CommonDataTypeOne : b_2<CommonData>()
