/*
 * Formats milliseconds in the default time zone: a time today as HH:mm, such as 09:05, and other
 * days or full requests as yyyy-MM-dd HH:mm.
 */
package com.xj.health.common.util

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 消息时间：今天的只显示时分，其余或 full 时显示日期和时分
 */
object TimeFormatter {
    @JvmStatic
    fun format(time: Long, full: Boolean): String =
        SimpleDateFormat(if (full || !DateUtils.isToday(time)) "yyyy-MM-dd HH:mm" else "HH:mm", Locale.CHINA).format(Date(time))
}
