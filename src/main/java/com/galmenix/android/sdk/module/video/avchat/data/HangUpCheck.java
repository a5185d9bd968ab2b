/*
 * Builds the parameter map for ending a call and sends it to one of two order endpoints. A caller
 * fills a HangUpBuilder, takes its map from builder(), and passes it to cancel or interrupt with
 * its own listeners. Both requests go through HHNetFetch with no context and expect an empty
 * reply.
 */
package com.galmenix.android.sdk.module.video.avchat.data;

import android.content.Context;

import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.module.video.avchat.trtc.HangupType;

import java.util.HashMap;

/** Tells the server how a call ended: cancelled before it began (with the reason) or interrupted after chatTime ms. */
public class HangUpCheck {
    public static void cancel(HashMap<String, Object> params, Response.Listener<HHEmptyModel> l, Response.ErrorListener el) {
        HHNetFetch.request(null, new VideoConfig("/order/cancel", params, HHEmptyModel.class), l, el);
    }

    public static void interrupt(HashMap<String, Object> params, Response.Listener<HHEmptyModel> l, Response.ErrorListener el) {
        HHNetFetch.request(null, new VideoConfig("/order/interrupt", params, HHEmptyModel.class), l, el);
    }

    public static class HangUpBuilder {
        private final HashMap<String, Object> params = new HashMap<>();

        /**
         * The context is not kept; the builder only collects parameters.
         */
        public HangUpBuilder(Context context) {
        }

        public HangUpBuilder setOrderId(String orderId) {
            // Each setter puts under a fixed key, so calling one twice keeps only the last value.
            params.put("orderId", orderId);
            return this;
        }

        public HangUpBuilder setCancelType(String type) {
            params.put("cancelType", type);
            return this;
        }

        public HangUpBuilder setReason(String reason) {
            params.put("reason", reason);
            return this;
        }

        public HangUpBuilder setChatTime(long time) {
            params.put("chatTime", time);
            return this;
        }

        /**
         * Returns the builder's own map rather than a copy, so later setter calls still change
         * what was handed out.
         */
        public HashMap<String, Object> builder() {
            return params;
        }
    }

    public static class HangupReason {
        public static String getReason(HangupType type) {
            // The server receives the enum constant's name in lower case, so renaming a HangupType
            // constant changes the sent reason.
            return type.name().toLowerCase();
        }
    }
}
