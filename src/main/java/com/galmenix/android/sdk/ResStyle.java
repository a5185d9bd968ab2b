package com.galmenix.android.sdk;

/** Pseudo-R of the call screens: R.style ids under the names the code uses. */
public final class ResStyle {
    public static final int HHUI_BottomSheet = R.style.HHUI_BottomSheet;
}
