package com.galmenix.android.sdk.module.rts.listener;

import android.view.View;

import com.galmenix.android.sdk.module.rts.widget.RTSWindow;

/** A call screen that can host the shared whiteboard (RTS) window. */
public interface OnRtsUIListener {
    View onAlertWindow();

    RTSWindow createRtsWindow();

    void onHangup();

    void onClose();

    String onDoctorRender();
}
