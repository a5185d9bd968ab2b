package com.galmenix.android.sdk.module.video.avchat.trtc;

import java.util.HashMap;

/**
 * Call lifecycle events from RTC. HHAvChatReceiver acts only on success, fail, hangup, bad net and
 * user exit.
 */
public interface OnRTCListener {
    void onCallSuccess(long elapsed); // will alert to user
    void onFail(long code);
    void onHangup(HangupType hangupType);
    void onBadNet();
    void onFirstVideoFrame(String uuid);
    void onCmdMessage(String cmd, String uuid);
    void onUserExit(String uuid, int reason);
    void onStatistics(HashMap<String, Object> info);
    void onFirstAudioFrame(String uuid);
    void onAccept(String uuid);
}
