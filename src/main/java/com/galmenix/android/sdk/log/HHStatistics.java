/*
 * Sends one statistics record to a logging endpoint. send adds the shared extension string under
 * "ext" when one is set, then passes the map to HHNetFetch.request wrapped in a LogConfig.
 * LogConfig fixes how this channel behaves: the response is parsed as an empty model, the URL
 * depends on NetEnvironmental.isTest, HTTP DNS and decryption are off, and the API path is empty.
 * Any exception from building or issuing the request is logged and swallowed, so callers never see
 * a failure.
 */
package com.galmenix.android.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.config.NetEnvironmental;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HHStatistics {

    /**
     * Shared by every send call; a null or empty value adds nothing, and once set it is attached
     * to every later record.
     */
    public static String mExtensionForLog;

    public static void send(Context context, HashMap<String, Object> params) {
        try {
            // A null params map skips the "ext" step but is still handed to the request.
            if (params != null && !TextUtils.isEmpty(mExtensionForLog)) {
                params.put("ext", mExtensionForLog);
            }
            HHNetFetch.request(context, new LogConfig(params), null,null);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private static class LogConfig extends SDKNetConfig {
        LogConfig(HashMap<String, Object> data) {
            super(data,null);
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHEmptyModel>>() {
            }.getType();
        }

        @Override
        public int requestMethod() {
            return 0;
        }

        @Override
        public String extensionUrl() {
            // Test and release environments post to different endpoints; the whole URL comes from
            // here because serverApiPath is empty.
            if (NetEnvironmental.isTest()) {
                return "https://test.sdkvendor.example/familyapp";
            } else {
                return "https://stat-log.sdkvendor.example/common-log/logo.png";
            }
        }

        @Override
        protected boolean useHttpDNS() {
            return false;
        }

        @Override
        public String serverApiPath() {
            return "";
        }

        @Override
        public boolean decrypt() {
            return false;
        }
    }
}
