/*
 * Formats a moment as a yyyy-MM-dd day in the default time zone.
 */
package com.galmenix.android.sdk.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HHDateUtils {
    public static String formatDay(Date date) {
        // A new formatter each call avoids sharing a SimpleDateFormat across threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String formatDay(long time) {
        return formatDay(new Date(time));
    }
}
