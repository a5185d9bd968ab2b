/*
 * Writes each event map to the debug log only; the context is not used.
 */
package com.galmenix.android.sdk.module.statistics.event;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class EventTracker {
    public static void track(Context context, HashMap<String, Object> event) {
        Logger.d("event " + event);
    }
}
