package com.galmenix.android.sdk.base.net;

import com.common.config.AppConfig;

public class HHNetConfig {
    /** The SDK's server: under the app's server setting (AppConfig.baseUrl). */
    public static String host() {
        return AppConfig.INSTANCE.getBaseUrl() + "/api/sdk";
    }

    public static String getAppType() {
        return "android_sdk";
    }
}
