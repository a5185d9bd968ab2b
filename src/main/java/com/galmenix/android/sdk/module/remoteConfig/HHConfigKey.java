/*
 * Holds the configuration key passed to HHCommonConfigDC for the translation setting.
 */
package com.galmenix.android.sdk.module.remoteConfig;

public class HHConfigKey {
    /**
     * 语言翻译key
     */
    public static final String translate = "app_wmp_translation";
}
