package com.common.api

import com.common.data.hospital.DoctorListData
import io.ktor.client.call.b_2

/**
 * Subclassing fixes DoctorListData as b_2's type argument in the class signature.
 */
class DoctorListTypeOne : b_2<DoctorListData>()
