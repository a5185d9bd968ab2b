package com.galmenix.android.sdk.utils;

import android.app.Activity;
import android.content.Context;

public class HHActivityCompat {
    /** An activity that is finishing or gone (a context that is no activity counts as alive). */
    public static boolean isDead(Context context) {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
