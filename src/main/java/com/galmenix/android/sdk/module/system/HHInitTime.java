/*
 * Measures how far the device clock is from the server clock and stores that offset in BaseConfig.
 * initTime first resets the stored offset to zero and then requests the server time. On a parsed
 * reply it stores the difference only when it is at least five minutes; otherwise the zero from
 * the reset stays. The optional callback gets true after any successful response and false on a
 * network error.
 */
package com.galmenix.android.sdk.module.system;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.lang.reflect.Type;

public final class HHInitTime {

    public interface NetTimeCallback {
        void callback(boolean isSuccess);
    }

    /**
     * Set the first time a non-null server time arrives and never cleared afterwards, not even by
     * a later failed request.
     */
    private static boolean isLoadInit;

    public static void initTime(Context context) {
        initTime(context, null);
    }

    public static void initTime(Context context, final NetTimeCallback callback) {
        try {
            // Because the offset is cleared before the request, a failed request or a small
            // difference leaves zero rather than a value from an earlier call.
            BaseConfig.updateServerDiffTime(0);
            HHNetFetch.request(context, new ServerTimeConfig(), new Response.Listener<HHTimeModel>() {
                @Override
                public void onResponse(HHTimeModel hhTimeModel) {
                    try {
                        if (hhTimeModel != null) {
                            isLoadInit = true;
                            // Positive means the server is ahead, for example server 1,000,400,000
                            // minus device 1,000,000,000 gives 400,000 ms, which passes the
                            // 300,000 ms threshold below.
                            long diffTime = hhTimeModel.time - System.currentTimeMillis();
                            Logger.e("diff time ----->" + diffTime);
                            if (Math.abs(diffTime) >= 1000 * 60 * 5) {
                                BaseConfig.updateServerDiffTime(diffTime);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e("update time success");
                    }
                    // Reports true for every successful response, even when the model was null or
                    // processing it threw, so true does not prove an offset was stored.
                    if (callback != null) {
                        callback.callback(true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (callback != null) {
                        callback.callback(false);
                    }
                }
            });
        } catch (Exception e) {
            Logger.e("initTime error:" + e.getMessage());
        }
    }

    private static class HHTimeModel implements Serializable {
        public long time;
    }


    private static class ServerTimeConfig extends SDKNetConfig {

        public ServerTimeConfig() {
            super(null, null);
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHTimeModel>>() {
            }.getType();
        }

        @Override
        public String serverApiPath() {
            return "/login/sdkInitTime";
        }
    }
}
