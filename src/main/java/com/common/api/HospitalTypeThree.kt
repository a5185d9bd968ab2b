/*
 * Concrete subclass so HospitalData survives as TypeBase's type argument at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.hospital.HospitalData
import io.ktor.client.call.TypeBase

class HospitalTypeThree : TypeBase<HospitalData>()
