@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.hospital.HospitalData
import io.ktor.client.call.TypeBase

/**
 * 医院工作相关的泛型
 */
class HospitalTypeFour : TypeBase<HospitalData>()
