package com.galmenix.android.sdk.module.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** One handler on the main thread, so tasks posted on it can be removed again. */
public class MainHandler {
    private static Handler handler;

    public static synchronized Handler getHandler(Context context) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
        return handler;
    }
}
