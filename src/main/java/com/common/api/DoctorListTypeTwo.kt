package com.common.api

import com.common.data.hospital.DoctorListData
import io.ktor.client.call.b_2

/**
 * 医生列表的泛型
 */
class DoctorListTypeTwo : b_2<DoctorListData>()
