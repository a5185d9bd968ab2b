/*
 * Holds the single process-wide request queue.
 */
package com.galmenix.android.sdk.base.net;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests one after another off the main thread. */
public class NetRequestQueue {
    private static final NetRequestQueue instance = new NetRequestQueue();
    /**
     * A single worker thread runs requests strictly in the order added, one at a time, so a slow
     * request delays all later ones.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The context is ignored, and every caller gets the same instance.
     */
    public static NetRequestQueue getInstance(Context context) {
        return instance;
    }

    public void add(HHNetRequest<?> request) {
        executor.execute(request::perform);
    }
}
