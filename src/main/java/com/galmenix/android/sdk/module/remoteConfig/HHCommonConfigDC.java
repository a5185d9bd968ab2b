/*
 * Fetches one common configuration item by key: getConfig sends the SDK product ID and the key to
 * the common config endpoint, and the reply is parsed as an HHModel wrapping one
 * HHConfigResultData, which RemoteData then reads from the controller's mData.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HHCommonConfigDC extends HHDataController<HHConfigResultData> {

    public HHCommonConfigDC(Context context) {
        super(context);
    }

    public void getConfig(String key, HHDataControllerListener listener) {
        request(new HHCommonConfig(Maps.of(
                "userSdkProductId", BaseConfig.getPid(),
                "configKey", key
        )), listener);
    }

    private static class HHCommonConfig extends SDKNetConfig {

        HHCommonConfig(HashMap<String, Object> params) {
            super(params, null);
        }

        @Override
        public String serverApiPath() {
            return "/appWeb/v1.0/commonConfig";
        }

        @Override
        public Type parserJsonType() {
            // The anonymous TypeToken subclass keeps the generic argument, so the parser builds
            // HHModel<HHConfigResultData> rather than a raw HHModel.
            return new TypeToken<HHModel<HHConfigResultData>>(){}.getType();
        }
    }
}
