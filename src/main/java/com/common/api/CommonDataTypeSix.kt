package com.common.api

import com.common.data.CommonData
import io.ktor.client.call.b_2

/**
 * The type argument CommonData is fixed here; the class has no members.
 */
class CommonDataTypeSix : b_2<CommonData>()
