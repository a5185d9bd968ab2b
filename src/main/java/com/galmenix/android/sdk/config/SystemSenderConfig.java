/*
 * Icon and nickname with getters only; nothing here assigns them, so both start null.
 */
package com.galmenix.android.sdk.config;

public class SystemSenderConfig {
    private String icon;
    private String nickName;

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }
}
