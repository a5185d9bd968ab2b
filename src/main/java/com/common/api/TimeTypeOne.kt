@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.hospital.TimeData
import io.ktor.client.call.TypeBase

/**
 * Time数据类型，用于Ktor的类型擦除
 */
class TimeTypeOne : TypeBase<TimeData>()
