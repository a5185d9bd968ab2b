/*
 * Settings read from /config/sdkService. The nested configs are private and are read through
 * jsonConfig() and tvConfig(), which return them as held.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import java.io.Serializable;

/** The SDK's settings from the server (SdkServiceConfig). */
public class RemoteConfig implements Serializable {
    public long changeDoctorTime;
    public boolean isFaceOAuth;
    private JsonConfig jsonConfig;
    private APPTVConfig tvConfig;

    public JsonConfig jsonConfig() {
        return jsonConfig;
    }

    public APPTVConfig tvConfig() {
        return tvConfig;
    }

    public static class JsonConfig implements Serializable {
        public int inviteInVideo;
        public boolean needAuthProtocol;
    }
}
