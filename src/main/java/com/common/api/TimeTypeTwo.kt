@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.hospital.TimeData
import io.ktor.client.call.TypeBase

/**
 * Subclassing keeps TimeData as TypeBase's type argument in class metadata.
 */
class TimeTypeTwo : TypeBase<TimeData>()
