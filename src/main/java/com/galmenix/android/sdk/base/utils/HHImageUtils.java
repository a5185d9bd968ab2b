/*
 * Returns a new JPEG path in the app's cache folder.
 */
package com.galmenix.android.sdk.base.utils;

import android.content.Context;

public class HHImageUtils {
    public static String createImagePath(Context context) {
        // Named by the current millisecond, so two calls within one millisecond return the same
        // path.
        return HHDirUtils.getTempPath(context, System.currentTimeMillis() + ".jpg");
    }
}
