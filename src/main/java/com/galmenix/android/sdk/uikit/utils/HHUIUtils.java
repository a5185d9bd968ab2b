/*
 * Keyboard and tap helpers shared across screens; the fast-tap check keeps one process-wide
 * timestamp.
 */
package com.galmenix.android.sdk.uikit.utils;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HHUIUtils {
    /**
     * Starts far in the past, so the first tap is never fast and the subtraction cannot overflow.
     */
    private static long sLastClick = Long.MIN_VALUE / 2;

    public static void closeSoftKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A second tap within 500 ms. */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - sLastClick < 500;
        // Updated on every call, even a fast one, so steady taps 400 ms apart all count as fast.
        sLastClick = now;
        return fast;
    }
}
