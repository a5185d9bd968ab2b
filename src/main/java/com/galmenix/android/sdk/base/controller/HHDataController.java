/*
 * Base for controllers that fetch data through HHNetFetch and report each outcome to an
 * HHDataControllerListener as a success flag plus an error message, keeping the parsed result of
 * request in mData.
 */
package com.galmenix.android.sdk.base.controller;

import android.content.Context;

import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.model.HHEmptyModel;

import java.io.Serializable;

public abstract class HHDataController<T> implements Serializable {

    protected Context mContext;
    protected HHDataControllerListener mNetListener;
    public T mData;

    public HHDataController(Context context) {
        mContext = context;
    }

    protected Response.ErrorListener createErrorListener(final HHDataControllerListener listener) {
        return e -> listener.onResult(false, HHNetErrorHelper.getMessage(e));
    }

    protected void request(SDKNetConfig config, HHDataControllerListener listener) {
        // Only the latest listener is kept, so a response to an earlier call is reported to
        // whichever listener was set last.
        mNetListener = listener;
        HHNetFetch.request(mContext, config, (T data) -> {
                    // mData is set before notifying, so the listener can read it on success.
                    mData = data;
                    if (mNetListener != null)
                        mNetListener.onResult(true, null);
                }, e -> {
                    if (mNetListener != null)
                        mNetListener.onResult(false, HHNetErrorHelper.getMessage(e));
                }
        );
    }

    /**
     * The HHEmptyModel response is discarded and mData and mNetListener stay untouched; the
     * listener is called without a null check, so it must be non-null.
     */
    protected void emptyModelRequest(SDKNetConfig config, final HHDataControllerListener listener) {
        HHNetFetch.request(mContext, config, (HHEmptyModel data) -> listener.onResult(true, null), createErrorListener(listener));
    }

}
