package com.galmenix.android.sdk.uikit.utils;

import android.content.Context;

public class HHDisplayHelper {
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
