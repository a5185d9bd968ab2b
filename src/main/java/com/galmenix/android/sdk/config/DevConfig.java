package com.galmenix.android.sdk.config;

/** Settings of the call screen: the device kind, sounds, the photo button on sound devices. */
public class DevConfig {
    public static boolean disableSound = false;
    public static boolean showPhotos = true;

    public static boolean isDevMode() {
        return HHConfig.DEBUG;
    }

    public static DeviceType getDeviceType() {
        return HHConfig.getDeviceType();
    }
}
