/*
 * Requests an upload QR code for an order. get wraps orderId in a single-entry parameter map and
 * passes a QrCodeConfig to the inherited request, which reports the result to the listener. The
 * config picks the test or production host, the endpoint path, and the Gson type used to parse the
 * reply as an HHModel wrapping a QrCode.
 */
package com.galmenix.android.sdk.module.uploader;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.config.HHConfig;

import java.lang.reflect.Type;
import java.util.HashMap;

public class QrUploadDC extends HHDataController<QrCode> {
    public QrUploadDC(Context context) {
        super(context);
    }

    public void get(String orderId, HHDataControllerListener listener) {
        request(new QrCodeConfig(Maps.of("orderId", orderId)), listener);
    }

    public static class QrCodeConfig extends SDKNetConfig {
        QrCodeConfig(HashMap<String, Object> params) {
            super(params, null);
        }


        @Override
        public String extensionUrl() {
            // The host depends on HHConfig.isTest(), so the same path goes to the test server or
            // the production server.
            return HHConfig.isTest() ? "https://test.upload-host.example" : "https://wmp.upload-host.example";
        }

        @Override
        public String serverApiPath() {
            return "/wmp/healthroom/generateUploadQrCode";
        }

        @Override
        public Type parserJsonType() {
            // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can
            // build the nested QrCode inside HHModel.
            return new TypeToken<HHModel<QrCode>>() {
            }.getType();
        }
    }
}
