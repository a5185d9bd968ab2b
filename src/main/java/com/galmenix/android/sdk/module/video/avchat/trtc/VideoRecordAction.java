package com.galmenix.android.sdk.module.video.avchat.trtc;

/**
 * Keys and values for video_record log entries. sendLog uses action as its map key.
 */
public interface VideoRecordAction {
    String action = "action";
    String connectionLost = "connectionLost";
    String micDidReady = "micDidReady";
    String netPoor = "net_poor";
}
