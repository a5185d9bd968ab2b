package com.galmenix.android.sdk.module.common.cache;

import android.content.Context;

/** The SDK's stored preferences; nothing to migrate here, so the check only runs once. */
public class HHSharedPreferences {
    public static void check(Context context) {
    }
}
