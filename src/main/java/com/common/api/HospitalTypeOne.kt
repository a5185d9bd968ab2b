package com.common.api

import com.common.data.hospital.HospitalData
import io.ktor.client.call.b_2

/**
 * Subclassing fixes HospitalData as b_2's type argument in the class signature.
 */
class HospitalTypeOne : b_2<HospitalData>()
