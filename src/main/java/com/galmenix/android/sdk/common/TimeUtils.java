/*
 * Formats appointment times and days for display, with Chinese-locale patterns.
 */
package com.galmenix.android.sdk.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Appointment days and slots ("yyyy-MM-dd HH:mm" from the server). */
public class TimeUtils {
    /** "2026-12-16 09:00", "2026-12-16 09:30" give "12月16日 09:00-09:30". */
    public static String appointDataFormatMD(String begin, String end) {
        // If either time cannot be parsed, both strings are joined as given.
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            // Only the start carries the date; the end contributes only its hour and minute.
            return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(in.parse(begin))
                    + "-" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(in.parse(end));
        } catch (Exception e) {
            return begin + "-" + end;
        }
    }

    /** The day that many days from today, as yyyy-MM-dd. */
    public static String getNextDayStr(int days) {
        // Calendar carries over into the next month or year, so 1 on a month's last day gives the
        // next month's first day; a negative count goes back.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    /**
     * The time string is inserted exactly as passed, without any formatting.
     */
    public static String appointTimeHint(String time) {
        return "医生将在 " + time + " 与您视频";
    }
}
