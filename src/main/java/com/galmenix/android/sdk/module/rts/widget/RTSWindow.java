package com.galmenix.android.sdk.module.rts.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** The shared whiteboard (RTS) window a call screen may supply. */
public class RTSWindow extends FrameLayout {
    public RTSWindow(Context context) {
        super(context);
    }
}
