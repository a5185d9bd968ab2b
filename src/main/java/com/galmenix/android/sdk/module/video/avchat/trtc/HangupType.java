package com.galmenix.android.sdk.module.video.avchat.trtc;

/**
 * Reason given to RTC.hangup and reported back through onHangup.
 */
public enum HangupType {
    CANCEL,

    REFUSE,

    HANGUP,

    OTHER_HANGUP,

    TIME_OUT,

    CALL_TIME_OUT,

    LOCAL_PHONE,

    FAIL,

    BUSY,

    CANCEL_LINE_UP,

    RECALL
}
