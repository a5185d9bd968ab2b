/*
 * Wraps the shared TRTC cloud for a multi-party call and narrows its callbacks to
 * OnMultiRtcListener events, which are forwarded only while a listener is set. enter joins the
 * room derived from the order id with local audio on, render puts a new video view into a parent
 * for the local user (null uid) or a remote one, video toggles the camera and tells the room by a
 * custom command, and exit stops every view and leaves.
 */
package com.galmenix.android.sdk.video.multi.viewModel;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.galmenix.android.sdk.module.video.avchat.VideoCall;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.nio.charset.StandardCharsets;

/** The multi-party call's TRTC room: everyone in it is heard and seen; its events go to the view model. */
public class MultiRtc extends TRTCCloudListener {
    private final Activity mActivity;
    private final TRTCCloud mCloud;
    private OnMultiRtcListener mListener;

    public MultiRtc(Activity activity) {
        mActivity = activity;
        // The cloud is a process-wide singleton, so setting its listener here replaces whichever
        // listener was set on it before.
        mCloud = TRTCCloud.sharedInstance(activity);
        mCloud.setListener(this);
    }

    void setListener(OnMultiRtcListener listener) {
        mListener = listener;
    }

    void enter(String orderId) {
        TRTCCloudDef.TRTCParams params = VideoCall.commonParams(mActivity);
        params.roomId = VideoCall.getRoomId(orderId);
        mCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        // Only audio starts on entry; camera video appears once render is called for the local
        // user.
        mCloud.startLocalAudio();
    }

    void exit() {
        mCloud.stopLocalPreview();
        mCloud.stopAllRemoteView();
        mCloud.exitRoom();
    }

    /** Draws into a new video view that fills the parent. */
    void render(String uid, ViewGroup parent) {
        if (parent == null) return;
        TXCloudVideoView view = new TXCloudVideoView(mActivity, null);
        // Clearing the parent first leaves exactly one video view in it, so rendering the same
        // parent again does not stack views.
        parent.removeAllViews();
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (uid == null) mCloud.startLocalPreview(true, view);
        else mCloud.startRemoteView(uid, view);
    }

    void video(boolean on) {
        mCloud.muteLocalVideo(!on);
        String cmd = on ? "SWITCH_TO_VIDEO" : "SWITCH_TO_AUDIO";
        // The text goes out with the reliable and ordered flags set; receivers decide by the text
        // alone, not by the command id.
        mCloud.sendCustomCmdMsg(1, cmd.getBytes(StandardCharsets.UTF_8), true, true);
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        if (mListener != null) mListener.onJoin(userId);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        if (mListener != null) mListener.onLeave(userId);
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        if (mListener != null) mListener.onFrame(userId);
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        String cmd = new String(message, StandardCharsets.UTF_8);
        // Text without the SWITCH_TO_ prefix is ignored; any suffix other than VIDEO counts as
        // audio, e.g. SWITCH_TO_AUDIO gives false.
        if (mListener != null && cmd.startsWith("SWITCH_TO_")) mListener.onVideo(userId, cmd.equals("SWITCH_TO_VIDEO"));
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        if (mListener != null) mListener.onFail(errCode);
    }

    interface OnMultiRtcListener {
        void onJoin(String uid);

        void onLeave(String uid);

        void onFrame(String uid);

        void onVideo(String uid, boolean video);

        void onFail(int code);
    }
}
