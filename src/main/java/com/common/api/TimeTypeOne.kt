package com.common.api

import com.common.data.hospital.TimeData
import io.ktor.client.call.b_2

/**
 * Time数据类型，用于Ktor的类型擦除
 */
class TimeTypeOne : b_2<TimeData>()
