package com.galmenix.android.sdk.base.utils;

import android.content.Context;

import java.io.File;

public class HHDirUtils {
    /** A file of this name in the app's cache folder. */
    public static String getTempPath(Context context, String name) {
        return new File(context.getCacheDir(), name).getPath();
    }

    /** Where TRTC writes its log. */
    public static String getTRTCLogDir(Context context) {
        return new File(context.getFilesDir(), "trtc_log").getPath();
    }
}
