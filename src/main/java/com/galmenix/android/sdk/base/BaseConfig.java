package com.galmenix.android.sdk.base;

import android.os.Build;

import com.galmenix.android.sdk.config.HHConfig;

import java.util.Locale;

/** The SDK's base settings; pid and test flag are HHConfig's, mirrored here by HHDoctor.init. */
public class BaseConfig {
    public static boolean isTest = false;
    private static long serverDiffTime;

    public static String getPid() {
        return HHConfig.getPid();
    }

    public static String getAppVersion() {
        return HHConfig.getSdkVersion();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The device id a TV demo user is matched by (android.os.Build's serial-free id). */
    public static String getHardwareId() {
        return Build.FINGERPRINT;
    }

    public static long getServerDiffTime() {
        return serverDiffTime;
    }

    public static void updateServerDiffTime(long diff) {
        serverDiffTime = diff;
    }
}
