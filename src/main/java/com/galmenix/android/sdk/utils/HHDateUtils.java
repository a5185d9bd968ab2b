package com.galmenix.android.sdk.utils;

import java.util.Locale;

public class HHDateUtils {
    /** Milliseconds as "mm:ss", or "H:mm:ss" from an hour on. */
    public static String formatTimeFromLong(long millis) {
        long s = millis / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
