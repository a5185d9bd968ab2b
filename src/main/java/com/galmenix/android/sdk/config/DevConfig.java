package com.galmenix.android.sdk.config;

/**
 * 开发设置：disableSound 关掉通话音效
 */
public class DevConfig {
    public static boolean disableSound = false;
}
