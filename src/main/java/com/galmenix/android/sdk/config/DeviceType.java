/*
 * Device kinds that DevConfig.getDeviceType passes on from HHConfig.
 */
package com.galmenix.android.sdk.config;

public enum DeviceType {
    NORMAL, SOUND
}
