package com.common.api

import com.common.data.hospital.HospitalData
import io.ktor.client.call.b_2

/**
 * Subclassing keeps HospitalData as b_2's type argument in class metadata.
 */
class HospitalTypeTwo : b_2<HospitalData>()
