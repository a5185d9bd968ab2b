package com.galmenix.android.sdk.uikit.utils;

/** The kind of an uploaded file, by its address's suffix. */
public class HHFileUtils {
    public static boolean isVideo(String url) {
        return url != null && url.toLowerCase().matches(".*\\.(mp4|3gp|mov|avi|mkv)$");
    }

    public static boolean isPdf(String url) {
        return url != null && url.toLowerCase().endsWith(".pdf");
    }
}
