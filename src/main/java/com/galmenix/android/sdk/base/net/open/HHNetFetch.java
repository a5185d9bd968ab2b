/*
 * Wraps a config and both callbacks in an HHNetRequest and adds it to the NetRequestQueue instance
 * for the context.
 */
package com.galmenix.android.sdk.base.net.open;

import android.content.Context;

import com.galmenix.android.sdk.base.net.HHNetRequest;
import com.galmenix.android.sdk.base.net.NetRequestQueue;
import com.galmenix.android.sdk.base.net.volley.Response;

public class HHNetFetch {
    public static <T> void request(Context context, SDKNetConfig config, Response.Listener<T> success, Response.ErrorListener error) {
        // A null config returns quietly, so neither callback ever runs.
        if (config == null) return;
        HHNetRequest<T> request = new HHNetRequest<>(config, success, error);
        NetRequestQueue.getInstance(context).add(request);
    }
}
