/*
 * Network controller that reports which agreement version the user confirmed. agreeProtocol wraps
 * the version in a docVersion parameter, builds a ProtocolAgreeConfig and hands it to the
 * inherited request method, which calls the listener when done. The nested config supplies the
 * host, path and response type.
 */
package com.galmenix.android.sdk.module.protocol.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.config.HHConfig;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ProtocolAgreeDC extends HHDataController<HHEmptyModel> {
    public ProtocolAgreeDC(Context context) {
        super(context);
    }

    public void agreeProtocol(String currentVersion, HHDataControllerListener listener) {
        HashMap<String, Object> params = Maps.of("docVersion", currentVersion);
        ProtocolAgreeConfig config = new ProtocolAgreeConfig(params);
        request(config, listener);
    }

    static class ProtocolAgreeConfig extends SDKNetConfig {
        public ProtocolAgreeConfig(HashMap<String, Object> params) {
            super(params, null);
        }

        @Override
        public String extensionUrl() {
            // HHConfig.isTest picks the test or production host.
            return HHConfig.isTest() ? "https://test.health-sdk.example" : "https://sec.health-sdk.example";
        }

        @Override
        public String serverApiPath() {
            return "/orderapp/system/agreeConfirmContentVersion.do";
        }

        @Override
        public Type parserJsonType() {
            // The anonymous TypeToken subclass keeps the generic type at runtime; the reply parses
            // as HHModel<HHEmptyModel>, carrying no payload.
            return new TypeToken<HHModel<HHEmptyModel>>() {
            }.getType();
        }
    }
}
