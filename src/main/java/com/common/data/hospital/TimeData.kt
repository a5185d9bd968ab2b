/*
 * Response for the visiting-time query, plus the Time object that DoctorApi also sends as the JSON
 * body of saveTime and updateTime.
 */
package com.common.data.hospital

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 医生出诊时间的返回
 */
@Serializable
class TimeData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: TimeList? = null
) : MData()

/**
 * Holds a single Time under the key time, not a list.
 */
@Serializable
class TimeList(val time: Time? = null)

/**
 * 出诊时间：one..five 为五个时段，"0" 表示未设置；repeateWeek 1 为每周重复（接口字段名如此）
 */
@Serializable
class Time(
    var one: String? = null,
    var two: String? = null,
    var three: String? = null,
    var four: String? = null,
    var five: String? = null,
    var repeateWeek: Int = 0
)
