package com.galmenix.android.sdk.listener;

/** The user's answer to an incoming call, for the host app. */
public interface HHCallbackListener {
    void onAccept();

    void onRefuse();
}
