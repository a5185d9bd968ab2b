/*
 * Request config for /config/sdkService with no parameters, parsed as HHModel<RemoteConfig>. The
 * TypeToken subclass keeps the generic type past erasure.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

class SdkServiceConfig extends SDKNetConfig {
    SdkServiceConfig() {
        super(null, null);
    }

    @Override
    public Type parserJsonType() {
        return new TypeToken<HHModel<RemoteConfig>>() {
        }.getType();
    }

    @Override
    public String serverApiPath() {
        return "/config/sdkService";
    }
}
