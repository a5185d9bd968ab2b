/*
 * Marks an order as accepted on the server. accept sends the order id with status "accept" to
 * /order/updateOrderStatus through the context's NetRequestQueue. The reply is parsed as
 * HHModel<CallResult> and handed to the given listeners.
 */
package com.galmenix.android.sdk.module.video.avchat.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.net.HHNetRequest;
import com.galmenix.android.sdk.base.net.NetRequestQueue;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.utils.Maps;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UpdateAVStatus {

    public static <T> void accept(Context context, String orderId, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // With no order id nothing is queued, so neither listener is ever called.
        if (TextUtils.isEmpty(orderId)) return;
        UpdateOrderStatus updateOrderStatus = new UpdateOrderStatus(Maps.of("orderId", orderId, "status", "accept"));
        HHNetRequest<T> request = new HHNetRequest<T>(updateOrderStatus, listener, errorListener);
        NetRequestQueue.getInstance(context).add(request);
    }

    /**
     * Holds the request body and tells the network layer which path to call and how to parse the
     * reply.
     */
    private static class UpdateOrderStatus extends SDKNetConfig {

        UpdateOrderStatus(HashMap<String, Object> table) {
            super(table, null);
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<CallResult>>() {
            }.getType();
        }

        @Override
        public String serverApiPath() {
            return "/order/updateOrderStatus";
        }
    }
}
