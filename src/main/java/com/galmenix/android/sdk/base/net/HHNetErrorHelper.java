/*
 * Turns a VolleyError into text for the user, with a fixed fallback.
 */
package com.galmenix.android.sdk.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.net.volley.VolleyError;

public class HHNetErrorHelper {
    /**
     * The context is not used.
     */
    public static String getMessage(Context context, VolleyError error) {
        return getMessage(error);
    }

    public static String getMessage(VolleyError error) {
        // HHNetRequest creates errors with a null message when a request throws, so those always
        // yield this fallback text.
        if (error == null || TextUtils.isEmpty(error.getMessage())) return "网络错误，请稍后再试";
        return error.getMessage();
    }
}
