/*
 * Sends an order's chosen appointment time and subscribe type to the server. appointTime builds a
 * parameter map, wraps it in the private config and passes both to the inherited request method,
 * which reports back to the listener. The config gives the server path and parses the reply as
 * HHModel of HHEmptyModel, matching the controller's type argument.
 */
package com.galmenix.android.sdk.module.appoint.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AppointVideoDc extends HHDataController<HHEmptyModel> {
    
    public AppointVideoDc(Context context) {
        super(context);
    }
    
    /**
     * All three values go to the server unchecked.
     */
    public void appointTime(String orderId, String appointTime, int subscribeType, HHDataControllerListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("appointTime", appointTime);
        // The int is autoboxed to Integer because the map holds Objects.
        params.put("subscribeType", subscribeType);
        request(new AppointVideoConfig(params), listener);
    }
    
    /**
     * Unlike the time-list config, this one does not override requestMethod, so the method comes
     * from SDKNetConfig's default.
     */
    private static class AppointVideoConfig extends SDKNetConfig {
        
        public AppointVideoConfig(HashMap<String, Object> params) {
            super(params, null);
        }
        
        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHEmptyModel>>(){}.getType();
        }
        
        @Override
        public String serverApiPath() {
            return "/order/setSubscribeTypeByOrderId";
        }
        
        @Override
        public boolean print() {
            return true;
        }
    }
}
