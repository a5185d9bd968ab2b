/*
 * Adapts NIM AV chat callbacks to an OnObserverListener. register(true) adds this object as the
 * chat state observer, along with the hang-up, callee-ack and online-ack observers, and
 * register(false) removes them. Those three notification observers forward only events whose chat
 * id equals the value stored by bindChatId, so the id must be bound before events for that call
 * can get through. State callbacks are forwarded without any id check, and most of them do
 * nothing. autoHangUpForLocalPhoneObserver is not part of register; it reports any value through
 * onReceivePhone.
 */
package com.xj.health.module.im.avchat.vm;

import android.util.Log;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.orhanobut.logger.Logger;

import java.util.Map;
import java.util.Set;

public class ChatObservers implements AVChatStateObserver {
    private OnObserverListener mListener;
    /**
     * Stays 0 until bindChatId is called; hang-up, ack and online-ack events are matched against
     * it.
     */
    private long mChatId;

    ChatObservers(OnObserverListener listener) {
        this.mListener = listener;
    }

    private void finishWhenCall() {
        // An exception from the listener call, including a null listener, is logged instead of
        // thrown.
        try {
            mListener.onReceivePhone();
        } catch (Exception e) {
            Log.e("e", e.getMessage());
        }
    }

    Observer<AVChatCommonEvent> mHangupObserver = hangUp -> {
        // Events for other chats are ignored, as are all events while no listener is set.
        if (mChatId  == hangUp.getChatId()) {
            if (mListener != null) {
                mListener.onHangup();
            }
        }
    };

    Observer<AVChatCalleeAckEvent> callAckObserver = ack -> {
        if (mChatId != ack.getChatId() || mListener == null) {
            return;
        }

        // An agree event becomes onAccept. Busy, peer hang-up, reject and a reject from another
        // online client all become onRefuse. Any other event is ignored.
        switch (ack.getEvent()) {
            case CALLEE_ACK_AGREE:
                mListener.onAccept();
                break;
            case CALLEE_ACK_BUSY:
            case PEER_HANG_UP:
            case CALLEE_ACK_REJECT:
            case CALLEE_ONLINE_CLIENT_ACK_REJECT:
                mListener.onRefuse();
                break;
        }
    };

    Observer<AVChatOnlineAckEvent> onlineAckObserver = ack -> {
        // Calls onOtherDevice only for the bound chat id and only when a listener is set.
        if (canCallback(ack.getChatId())) {
            mListener.onOtherDevice();
        }
    };

    private boolean canCallback(long chatId) {
        return mChatId == chatId && mListener != null;
    }

    void bindChatId(long chatId) {
        mChatId = chatId;
    }

    /**
     * No chat id check here; once registered, every call that gets established reaches
     * onConnected.
     */
    @Override
    public void onCallEstablished() {
        Logger.d("onCallEstablished");
        if (mListener != null) {
            mListener.onConnected();
        }
    }

    @Override
    public void onDeviceEvent(int code, String desc) {

    }

    @Override
    public void onConnectionTypeChanged(int netType) {

    }

    @Override
    public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {

    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        return false;
    }

    @Override
    public boolean onVideoFrameFilter(VideoFrame srcFrame, VideoFrame[] dstFrames, VideoFilterParameter param) {
        return false;
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return false;
    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {

    }

    @Override
    public void onAudioMixingEvent(int event) {

    }

    @Override
    public void onAudioEffectPlayEvent(int effectId, int event) {

    }

    @Override
    public void onVideoFpsReported(String account, int fps) {
    }

    @Override
    public void onLiveEvent(int event) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {
    }

    @Override
    public void onRemotePublishVideo(String account, int[] resolutions) {

    }

    @Override
    public void onRemoteUnpublishVideo(String account) {

    }

    @Override
    public void onAudioRecordingStart(String filePath) {
    }

    @Override
    public void onPublishVideoResult(int code) {
    }

    @Override
    public void onDisconnectServer(int code) {
        // The SDK's disconnect code is passed straight through as a server error.
        Logger.d("onDisconnectServer code=" + code);
        if (mListener != null) {
            mListener.onServerError(code);
        }
    }

    @Override
    public void onAudioEffectPreload(int effectId, int error) {
    }

    @Override
    public void onProtocolIncompatible(int status) {
    }

    @Override
    public void onLeaveChannel() {
    }

    @Override
    public void onUnpublishVideoResult(int code) {
    }

    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
        // Only 200 counts as a successful join; any other join code reaches the listener as
        // onServerError, the same path as a disconnect.
        if (code != 200) {
            if (mListener != null) {
                mListener.onServerError(code);
            }
        }
    }

    @Override
    public void onAudioMixingProgressUpdated(long progress, long timeStamp) {
    }

    @Override
    public void onReportSpeaker(Map<String, Integer> map, int suggestMixedVolume) {
    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {
    }

    @Override
    public void onAudioDeviceChanged(int device, Set<Integer> set, boolean shouldSelect) {
    }

    @Override
    public void onSubscribeVideoResult(String account, int resolution, int fps) {
    }

    @Override
    public void onLowStorageSpaceWarning(long storageDelta) {
    }

    @Override
    public void onSubscribeAudioResult(int code) {
    }

    @Override
    public void onAVRecordingStart(String account, String recordFilePath) {
    }

    @Override
    public void onUnsubscribeAudioResult(int code) {
    }

    @Override
    public void onUnsubscribeVideoResult(String account, int resolution, int code) {
    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {
        Logger.d("onFirstVideoFrameAvailable  account=" + account);
    }

    @Override
    public void onFirstVideoFrameRendered(String account) {
        // Only the rendered event reaches the listener; the first-frame-available event above is
        // just logged.
        Logger.d("onFirstVideoFrameRendered  account=" + account);
        if (mListener != null) {
            mListener.onVideoRendered(account);
        }
    }

    @Override
    public void onUserJoined(String account) {
        Logger.d("onUserJoined  account=" + account);
        if (mListener != null) {
            mListener.onUserJoin(account);
        }
    }

    @Override
    public void onUserLeave(String account, int event) {
        if (mListener != null) {
            mListener.onUserLeave(account, event);
        }
    }

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
    }

    /**
     * The same four observer instances are passed in both directions, so register(false) removes
     * exactly what register(true) added.
     */
    void register(boolean register) {
        AVChatManager.getInstance().observeAVChatState(this, register);
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, register);
        AVChatManager.getInstance().observeHangUpNotification(mHangupObserver, register);
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, register);
    }

    Observer<Integer> autoHangUpForLocalPhoneObserver = integer -> {
        finishWhenCall();
    };
}
