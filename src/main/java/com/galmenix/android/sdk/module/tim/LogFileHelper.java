package com.galmenix.android.sdk.module.tim;

import java.io.File;

/** The newest log file of a log folder, to upload after a call. */
public class LogFileHelper {
    /** TIM keeps its log in native code, out of reach here. */
    public static String getImLogPath() {
        return null;
    }

    public static String getLogPath(String dir) {
        File[] files = dir == null ? null : new File(dir).listFiles(File::isFile);
        File newest = null;
        if (files != null) for (File f : files) if (newest == null || f.lastModified() > newest.lastModified()) newest = f;
        return newest == null ? null : newest.getPath();
    }
}
