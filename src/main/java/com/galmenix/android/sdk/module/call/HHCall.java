package com.galmenix.android.sdk.module.call;

import android.content.Context;

import com.galmenix.android.sdk.module.call.multi.HHOverHearer;

/** Calls a doctor; here only what runs after the SDK's home has opened. */
public class HHCall {
    public static HHCall create(Context context) {
        return new HHCall();
    }

    public void call(long uuid) {
        // placed by the call issue
    }

    public void call(String userToken) {
        // placed by the call issue
    }

    public void call(String code, HHOverHearer hearer) {
        // placed by the call issue
    }

    public interface OnCallNext {
        void onNext();
    }
}
