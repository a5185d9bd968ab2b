package com.galmenix.android.sdk.listener;

/** The host app's view of a call's course. */
public interface HHCallListener {
    void onStart();

    void onStart(String callId);

    void onCallSuccess();

    void onCalling();

    void onCancel();

    void onFail(int code);

    void onFinish();

    void onInTheCall();

    void onLineUp();

    void onLineUpTimeout();
}
