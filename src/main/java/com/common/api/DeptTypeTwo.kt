package com.common.api

import com.common.data.hospital.DeptData
import io.ktor.client.call.b_2

/**
 * Subclassing keeps DeptData as b_2's type argument in class metadata.
 */
class DeptTypeTwo : b_2<DeptData>()
