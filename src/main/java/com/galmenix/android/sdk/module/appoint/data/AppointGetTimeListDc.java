/*
 * Fetches the schedule slots for one day. getAppointTimeList puts the day into a parameter map,
 * wraps it in the private config and hands both to the inherited request method, which reports
 * back to the listener. The config names the server path and a method code of 0, and gives HHModel
 * of a list of AppointTime as the type to parse the reply into, matching the controller's type
 * argument.
 */
package com.galmenix.android.sdk.module.appoint.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class AppointGetTimeListDc extends HHDataController<List<AppointTime>> {
    
    public AppointGetTimeListDc(Context context) {
        super(context);
    }
    
    public void getAppointTimeList(String searchDay, HHDataControllerListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("searchDay", searchDay);
        // searchDay is sent as given, and HashMap accepts null, so a null day is passed on rather
        // than rejected here.
        request(new AppointGetTimeListConfig(params), listener);
    }
    
    private static class AppointGetTimeListConfig extends SDKNetConfig {
        
        public AppointGetTimeListConfig(HashMap<String, Object> params) {
            super(params, null);
        }
        
        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<List<AppointTime>>>(){}.getType();
        }
        
        @Override
        public String serverApiPath() {
            return "/order/canCallSchedule/list";
        }
        
        @Override
        public int requestMethod() {
            // GET
            return 0;
        }
        
        @Override
        public boolean print() {
            return true;
        }
    }
}
