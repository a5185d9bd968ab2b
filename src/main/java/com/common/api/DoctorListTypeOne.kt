@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.hospital.DoctorListData
import io.ktor.client.call.TypeBase

/**
 * Subclassing fixes DoctorListData as TypeBase's type argument in the class signature.
 */
class DoctorListTypeOne : TypeBase<DoctorListData>()
