package com.galmenix.android.sdk.module.video.avchat.data;

import java.io.Serializable;

/** The order's state after a change. */
public class CallResult implements Serializable {
    public String orderId;
    public String status;
}
