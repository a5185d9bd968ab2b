package com.common.api

import com.common.data.hospital.TimeData
import io.ktor.client.call.b_2

/**
 * Subclassing keeps TimeData as b_2's type argument in class metadata.
 */
class TimeTypeTwo : b_2<TimeData>()
