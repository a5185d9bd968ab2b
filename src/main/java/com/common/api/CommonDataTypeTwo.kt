package com.common.api

import com.common.data.CommonData
import io.ktor.client.call.b_2

/**
 * Subclassing keeps CommonData as b_2's type argument in class metadata.
 */
class CommonDataTypeTwo : b_2<CommonData>()
