@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.hospital.DoctorListData
import io.ktor.client.call.TypeBase

/**
 * 医生列表的泛型
 */
class DoctorListTypeTwo : TypeBase<DoctorListData>()
