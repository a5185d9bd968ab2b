package com.common.api

import com.common.data.hospital.DeptData
import io.ktor.client.call.b_2

/**
 * Subclassing fixes DeptData as b_2's type argument in the class signature.
 */
class DeptTypeOne : b_2<DeptData>()
