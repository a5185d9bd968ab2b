package com.galmenix.android.sdk.module.medical;

import com.common.config.AppConfig;

/** The SDK's web pages: under the app's server setting (AppConfig.baseUrl). */
public class HHHost {
    public static String getHost() {
        return AppConfig.INSTANCE.getBaseUrl() + "/sdk-web";
    }

    public static String getHealthHost() {
        return getHost();
    }

    public static String getMedicHost() {
        return getHost();
    }
}
