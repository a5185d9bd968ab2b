/*
 * Pairs a device identifier with the user token that APPTVConfig returns for it.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import java.io.Serializable;

class DeviceConfigTokenBeen implements Serializable {
    public String imei = null;

    public String userToken = null;
}
