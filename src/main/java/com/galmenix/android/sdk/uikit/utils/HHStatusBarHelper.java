/*
 * Passes calls straight through to QMUI's status bar helper: making the activity's status bar
 * translucent, and switching it to light mode.
 */
package com.galmenix.android.sdk.uikit.utils;

import android.app.Activity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class HHStatusBarHelper {
    public static void translucent(Activity activity) {
        QMUIStatusBarHelper.translucent(activity);
    }

    public static void setStatusBarLightMode(Activity activity) {
        QMUIStatusBarHelper.setStatusBarLightMode(activity);
    }
}
