package com.common.api

import com.common.data.hospital.HospitalData
import io.ktor.client.call.b_2

/**
 * 医院工作相关的泛型
 */
class HospitalTypeFour : b_2<HospitalData>()
