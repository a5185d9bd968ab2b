package com.galmenix.android.sdk;

/** Pseudo-R of the call screens: R.raw ids under the names the code uses. */
public final class RawRes {
    public static final int calling = R.raw.calling;
    public static final int hangup = R.raw.hangup;
}
