package com.galmenix.android.sdk.module.call;

/** Calls a doctor; here only what runs after the SDK's home has opened. */
public class HHCall {
    public interface OnCallNext {
        void onNext();
    }
}
