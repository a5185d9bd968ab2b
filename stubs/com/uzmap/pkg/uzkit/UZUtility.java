// Stand-in for APICloud's UZUtility (APICloud is not served): local images and dip sizes.
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class UZUtility {
    /** null when there is no such file. */
    public static Bitmap getLocalImage(String path) {
        return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }

    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
