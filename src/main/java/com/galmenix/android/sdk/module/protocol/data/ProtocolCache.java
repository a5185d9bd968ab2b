package com.galmenix.android.sdk.module.protocol.data;

import android.content.Context;

/** The agreement version the user agreed to (kept on the device). */
public class ProtocolCache {
    private static final String NAME = "hh_protocol";

    public static String version(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("version", null);
    }

    public static void save(Context context, String version) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("version", version).apply();
    }
}
