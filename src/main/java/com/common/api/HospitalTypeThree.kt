package com.common.api

import com.common.data.hospital.HospitalData
import io.ktor.client.call.b_2

/**
 * The type argument HospitalData is fixed here; the class has no members.
 */
class HospitalTypeThree : b_2<HospitalData>()
