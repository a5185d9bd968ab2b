/*
 * Request settings for fetching the current agreement version: chooses the test or production
 * host, sets the path and parses the reply as HHModel<ProtocolResult>.
 */
package com.galmenix.android.sdk.module.protocol.data;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.protocol.entity.ProtocolResult;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ProtocolConfig extends SDKNetConfig {

    public ProtocolConfig(HashMap<String, Object> params) {
        super(params, null);
    }

    @Override
    public String extensionUrl() {
        return HHConfig.isTest() ? "https://test.health-sdk.example" : "https://sec.health-sdk.example";
    }

    @Override
    public boolean needUserInfo() {
        // Returning false states that this request needs no user info.
        return false;
    }

    @Override
    public String serverApiPath() {
        return "/orderapp/system/getConfirmContentVersion.do";
    }

    @Override
    public Type parserJsonType() {
        // The anonymous TypeToken subclass keeps the generic ProtocolResult type for parsing.
        return new TypeToken<HHModel<ProtocolResult>>() {
        }.getType();
    }
}
