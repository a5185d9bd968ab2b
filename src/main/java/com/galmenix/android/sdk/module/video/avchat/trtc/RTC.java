/*
 * Wraps the process-wide TRTCCloud for one call and turns its callbacks into OnRTCListener events.
 * call enters the room and starts the microphone; local preview and remote rendering are attached
 * to views separately. hangup records a HangupType and exits, and onExitRoom reports that type
 * once before clearing it. hangupAsync clears the type first, so its exit goes unreported. mTorch
 * mirrors the torch state.
 */
package com.galmenix.android.sdk.module.video.avchat.trtc;

import android.content.Context;
import android.os.Bundle;

import com.galmenix.android.sdk.base.utils.HHDirUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.nio.charset.StandardCharsets;

/**
 * The call's TRTC room. The cloud is shared by the process, so the last RTC made gets its events
 * (the callee's room, entered in the background, is taken over by the call screen).
 */
public class RTC extends TRTCCloudListener {
    private static final int CMD_ID = 1;
    private final TRTCCloud mCloud;
    private final OnRTCListener mListener;
    private HangupType mHangupType;
    private boolean mTorch;

    public RTC(Context context, OnRTCListener listener) {
        TRTCCloud.setLogDirPath(HHDirUtils.getTRTCLogDir(context));
        mCloud = TRTCCloud.sharedInstance(context);
        mListener = listener;
        mCloud.setListener(this);
    }

    public void call(TRTCCloudDef.TRTCParams params) {
        // The video-call scene is fixed here, and audio capture starts right after the enter
        // request, before onEnterRoom confirms entry.
        mCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        mCloud.startLocalAudio();
    }

    /** Leaves the room; onHangup(type) follows once it is left. */
    public void hangup(HangupType type) {
        mHangupType = type;
        mCloud.exitRoom();
    }

    /** Leaves the room without reporting it. */
    public void hangupAsync(HangupType type) {
        mHangupType = null;
        mCloud.exitRoom();
    }

    public void sendCmd(String cmd) {
        // Every command uses id 1 and is sent reliable and ordered as UTF-8 bytes, which
        // onRecvCustomCmdMsg decodes the same way.
        mCloud.sendCustomCmdMsg(CMD_ID, cmd.getBytes(StandardCharsets.UTF_8), true, true);
    }

    public void startLocalPreview(TXCloudVideoView view) {
        // true selects the front camera.
        mCloud.startLocalPreview(true, view);
    }

    public void startRemoteRender(String uid, TXCloudVideoView view) {
        mCloud.startRemoteView(uid, view);
    }

    public void clearRemoteView() {
        mCloud.stopAllRemoteView();
    }

    public void stopChat() {
        // Only the microphone is muted; the room stays entered and doStartChat unmutes it.
        mCloud.muteLocalAudio(true);
    }

    public void doStartChat() {
        mCloud.muteLocalAudio(false);
    }

    public void switch2Audio() {
        // Mutes the outgoing video only; audio and the room are untouched.
        mCloud.muteLocalVideo(true);
    }

    public void switchCamera() {
        mCloud.switchCamera();
    }

    public boolean openTorch() {
        // mTorch starts false, so the first call turns the torch on and returns true, and the next
        // call turns it off and returns false.
        mTorch = !mTorch;
        mCloud.enableTorch(mTorch);
        return mTorch;
    }

    public void release() {
        // Stops rendering only; leaving the room is done by hangup or hangupAsync.
        mCloud.stopLocalPreview();
        mCloud.stopAllRemoteView();
    }

    @Override
    public void onEnterRoom(long result) {
        // TRTC passes a positive elapsed time on success and a negative error code on failure;
        // zero also goes to onFail here.
        if (result > 0) mListener.onCallSuccess(result);
        else mListener.onFail(result);
    }

    @Override
    public void onExitRoom(int reason) {
        // The type is read and cleared before the listener runs, so a later exit callback, or one
        // after hangupAsync, reports nothing.
        HangupType type = mHangupType;
        mHangupType = null;
        if (type != null) mListener.onHangup(type);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // Every SDK error becomes a failure carrying only its code; the message and extra info are
        // dropped.
        mListener.onFail(errCode);
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        mListener.onAccept(userId);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        mListener.onUserExit(userId, reason);
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        mListener.onFirstVideoFrame(userId);
    }

    @Override
    public void onFirstAudioFrame(String userId) {
        mListener.onFirstAudioFrame(userId);
    }

    /** The command is the first argument (ChatViewModel.onCmd switches on it), the sender the second. */
    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        mListener.onCmdMessage(new String(message, StandardCharsets.UTF_8), userId);
    }
}
