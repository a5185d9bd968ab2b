package com.galmenix.android.sdk.module.call;

/** The call lock: one call at a time (locked where a call is placed). */
public class LocalState {
    private static final LocalState INSTANCE = new LocalState();

    public static LocalState getInstance() {
        return INSTANCE;
    }

    public void release() {
        // nothing is locked before a call is placed
    }
}
