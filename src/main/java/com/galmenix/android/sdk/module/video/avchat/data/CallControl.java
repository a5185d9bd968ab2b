/*
 * Tells the server about an order's call room. notifyServerSuccess wraps the order id in a
 * CreateConfig, which names the /order/tencentRoom path and a reply type of HHModel<CallResult>.
 * It then queues the request on the context's NetRequestQueue, and the reply or error arrives
 * through the given listeners.
 */
package com.galmenix.android.sdk.module.video.avchat.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.core.net.BaseRequestConfig;
import com.galmenix.android.sdk.core.net.HHNetRequest;
import com.galmenix.android.sdk.core.net.NetRequestQueue;
import com.galmenix.android.sdk.core.net.volley.Response;
import com.galmenix.android.sdk.model.HHModel;
import com.galmenix.android.sdk.utils.Maps;

import java.lang.reflect.Type;
import java.util.HashMap;

public class CallControl {
    public static <T> void notifyServerSuccess(Context context, String orderId, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A null or empty order id is still sent, as an empty string.
        if (TextUtils.isEmpty(orderId)) orderId = "";
        CreateConfig config = new CreateConfig(Maps.of("orderId", orderId));
        HHNetRequest<T> request = new HHNetRequest<>(config, listener, errorListener);
        NetRequestQueue.get(context).add(request);
    }

    private static class CreateConfig extends BaseRequestConfig {
        CreateConfig(HashMap<String, Object> table) {
            super(table, null);
        }

        @Override
        public Type parserJsonType() {
            // The anonymous TypeToken subclass keeps the generic type, so the reply can be parsed
            // as HHModel<CallResult>.
            return new TypeToken<HHModel<CallResult>>() {
            }.getType();
        }

        @Override
        public String serverApiPath() {
            return "/order/tencentRoom";
        }
    }
}
