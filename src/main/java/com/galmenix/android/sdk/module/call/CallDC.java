package com.galmenix.android.sdk.module.call;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/** Creates a call's order; the server names its doctor, or none while the call waits in the queue. */
public class CallDC extends HHDataController<Call> {
    public CallDC(Context context) {
        super(context);
    }

    public boolean haveData() {
        return mData != null && mData.order != null;
    }

    public void call(HashMap<String, Object> params, HHDataControllerListener listener) {
        request(new CallConfig("/call/create", params), listener);
    }

    /** The same order again, to a doctor of the department. */
    public void reCall(String deptId, String orderId, HHDataControllerListener listener) {
        request(new CallConfig("/call/reCall", Maps.of("deptId", deptId, "orderId", orderId)), listener);
    }

    private static class CallConfig extends SDKNetConfig {
        private final String path;

        CallConfig(String path, HashMap<String, Object> params) {
            super(params, null);
            this.path = path;
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<Call>>() {
            }.getType();
        }

        @Override
        public String serverApiPath() {
            return path;
        }
    }
}
