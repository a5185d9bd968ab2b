/*
 * Keeps the full remote configuration and the translation configuration in static caches shared
 * across the process, with loaders that fill them and readers over them. loadRemoteData caches the
 * response, copies selected flags into HHConfig and notifies a listener; getTranslateConfig
 * fetches a keyed item and parses its JSON value. Readers fall back to defaults while the cache is
 * null, and clearData empties both.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.config.HHConfig;
import com.orhanobut.logger.Logger;

public final class RemoteData {
    private static RemoteConfig mCacheData;
    private static TranslateConfigBean mTranslateConfigCache;

    public static void clearData() {
        mCacheData = null;
        mTranslateConfigCache = null;
    }

    public static void loadRemoteData(final Context context, final RemoteDataListener listener) {
        try {
            HHNetFetch.request(context, new SdkServiceConfig(), new Response.Listener<RemoteConfig>() {
                @Override
                public void onResponse(RemoteConfig response) {
                    // A null response is cached as an empty RemoteConfig, so readers see a
                    // non-null cache after any successful load; updateRemoteConfig still gets the
                    // raw response, and its guarded blocks absorb a null.
                    mCacheData = (response == null ) ? new RemoteConfig() : response;
                    updateRemoteConfig(response);

                    if (listener != null) {
                        listener.onLoaded();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onLoadError(error.getCode(), error.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Logger.e("loadRemoteData error:" + e.getMessage());
        }
    }

    /**
     * Each flag is copied in its own try block, so a failure reading one, such as a missing
     * sub-config, leaves the other still applied and the failing HHConfig field unchanged.
     */
    private static void updateRemoteConfig(RemoteConfig data) {
        //视频通道
        try {
            HHConfig.videoShowInvite = data.jsonConfig().inviteInVideo;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        //视频通道TV
        try {
            HHConfig.tvUnRegister = data.tvConfig().isAutoUnRegister();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Serves the cached config synchronously when present, otherwise issues a fresh request whose
     * result goes straight to the caller's listeners; this path does not store the result in
     * mCacheData.
     */
    public static void loadRemoteDataWithUI(Context context,
                                            final Response.Listener<RemoteConfig> successListener,
                                            final Response.ErrorListener errorListener) {
        if(mCacheData == null) {
            HHNetFetch.request(context, new SdkServiceConfig(), successListener, errorListener);
        } else {
            if(successListener != null) {
                successListener.onResponse(mCacheData);
            }
        }
    }

    public static void updateRemoteData(RemoteConfig data) {
        if(data != null) {
            mCacheData = data;
        }
    }

    /**
     * The remote value is treated as seconds and returned as milliseconds, e.g. 120 gives 120000;
     * with no cache or a value of zero or less the default is 3 minutes, 180000 ms.
     */
    public static long getChangeDoctorTime() {
        if (mCacheData != null && mCacheData.changeDoctorTime > 0) {
            return mCacheData.changeDoctorTime * 1000;
        }
        return 3 * 60 * 1000;
    }

    public static boolean needAuthProtocol() {
        if(mCacheData != null && mCacheData.jsonConfig() != null) {
            return mCacheData.jsonConfig().needAuthProtocol;
        }
        return false;
    }

    public static RemoteConfig getRemoteData() {
        return mCacheData;
    }

    public static String getVideoBackground() {
        if (getRemoteData() != null && getRemoteData().tvConfig() != null
                && !TextUtils.isEmpty(getRemoteData().tvConfig().getDoctorVideoBg())) {
            return getRemoteData().tvConfig().getDoctorVideoBg();
        }
        return "https://imgs.sdkvendor.example/20220427-142812.png";
    }

    // 获取翻译配置
    public static void getTranslateConfig(Context context, TranslateConfigListener listener) {
        try {
            HHCommonConfigDC controller = new HHCommonConfigDC(context);
            controller.getConfig(HHConfigKey.translate, new HHDataControllerListener() {
                @Override
                public void onResult(boolean success, String msg) {
                    if (success && controller.mData != null && !TextUtils.isEmpty(controller.mData.itemValue)) {
                        try {
                            Gson gson = new Gson();
                            TranslateConfigBean config = gson.fromJson(controller.mData.itemValue, TranslateConfigBean.class);
                            if (config == null) {
                                // Gson can yield null, for example for the JSON literal null;
                                // throwing routes that case into the same parse-error path.
                                throw new JsonParseException("empty translate config");
                            }
                            mTranslateConfigCache = config;
                            if (listener != null) {
                                listener.onSuccess(config);
                            }
                        } catch (Exception e) {
                            Logger.e("Parse translate config error: " + e.getMessage());
                            if (listener != null) {
                                listener.onError("解析翻译配置失败");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError("获取翻译配置失败");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TranslateConfigBean getCachedTranslateConfig() {
        return mTranslateConfigCache;
    }

    public interface TranslateConfigListener {
        void onSuccess(TranslateConfigBean config);
        void onError(String msg);
    }
}
