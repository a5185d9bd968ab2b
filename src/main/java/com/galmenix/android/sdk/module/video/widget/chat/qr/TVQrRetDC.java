/*
 * Sends two requests for the TV QR flow. getQr asks the server for a QR code, and checkScan asks
 * whether that code has been scanned. Both send the same body, the SDK product id and the cached
 * user token, through the inherited request() call, and the result goes to the caller's listener.
 * Each request has its own private config class. The configs pick a sandbox or live host from
 * HHConfig.isTest(), give the API path, and state the type used to parse the JSON response.
 */
package com.galmenix.android.sdk.module.video.widget.chat.qr;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.config.HHConfig;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TVQrRetDC extends HHDataController<TVQrResultData> {

    public TVQrRetDC(Context context) {
        super(context);
    }

    /**
     * The QR result is parsed as HHModel<TVQrResultData>, matching the controller's data type.
     */
    public void getQr(HHDataControllerListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sdkProductId", HHConfig.getPid());
        params.put("userToken", Caches.getUserToken(mContext));
        request(new QrCodeConfig(params), listener);
    }

    /**
     * Uses the same body as getQr, so the scan is checked for the current product and user token.
     */
    public void checkScan(HHDataControllerListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sdkProductId", HHConfig.getPid());
        params.put("userToken", Caches.getUserToken(mContext));
        request(new CheckScanConfig(params), listener);
    }

    private static class QrCodeConfig extends SDKNetConfig {
        public QrCodeConfig(HashMap<String, Object> params) {
            // Parameters go into the base config, and the second constructor argument is passed as
            // null.
            super(params, null);
        }

        @Override
        public String extensionUrl() {
            // The host is chosen each time the URL is built, so a change to the test flag affects
            // the next request.
            if (HHConfig.isTest()) {
                return "https://sandbox.service.example";
            } else {
                return "https://live.service.example";
            }
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<TVQrResultData>>() {
            }.getType();
        }

        @Override
        public boolean decrypt() {
            // The response body is parsed as plain JSON, without decryption.
            return false;
        }

        @Override
        public String serverApiPath() {
            return "/wmp/healthroom/generateOrderQrCode";
        }

        @Override
        public boolean useHttpDNS() {
            // The host is reached through normal DNS resolution rather than HttpDNS.
            return false;
        }
    }

    /**
     * Same host and options as QrCodeConfig. Only the path and the response type differ.
     */
    private static class CheckScanConfig extends SDKNetConfig {
        public CheckScanConfig(HashMap<String, Object> params) {
            super(params, null);
        }

        @Override
        public String extensionUrl() {
            if (HHConfig.isTest()) {
                return "https://sandbox.service.example";
            } else {
                return "https://live.service.example";
            }
        }

        @Override
        public Type parserJsonType() {
            // HHEmptyModel carries no fields, so the listener learns only whether the check
            // succeeded.
            return new TypeToken<HHModel<HHEmptyModel>>() {
            }.getType();
        }

        @Override
        public boolean decrypt() {
            return false;
        }

        @Override
        public String serverApiPath() {
            return "/wmp/healthroom/checkLogin";
        }

        @Override
        public boolean useHttpDNS() {
            return false;
        }
    }
}
