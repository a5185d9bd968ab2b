// Stand-in for NetEase AVChat (not served): the events of the call's media session.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;

import java.util.Map;
import java.util.Set;

public interface AVChatStateObserver {
    void onCallEstablished();
    void onDeviceEvent(int code, String desc);
    void onConnectionTypeChanged(int netType);
    void onNetworkQuality(String account, int quality, AVChatNetworkStats stats);
    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);
    boolean onVideoFrameFilter(VideoFrame srcFrame, VideoFrame[] dstFrames, VideoFilterParameter param);
    boolean onAudioFrameFilter(AVChatAudioFrame frame);
    void onAudioRecordingCompletion(String filePath);
    void onAudioMixingEvent(int event);
    void onAudioEffectPlayEvent(int effectId, int event);
    void onVideoFpsReported(String account, int fps);
    void onLiveEvent(int event);
    void onVideoFrameResolutionChanged(String account, int width, int height, int rotate);
    void onSessionStats(AVChatSessionStats sessionStats);
    void onRemotePublishVideo(String account, int[] resolutions);
    void onRemoteUnpublishVideo(String account);
    void onAudioRecordingStart(String filePath);
    void onPublishVideoResult(int code);
    void onDisconnectServer(int code);
    void onAudioEffectPreload(int effectId, int error);
    void onProtocolIncompatible(int status);
    void onLeaveChannel();
    void onUnpublishVideoResult(int code);
    void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed);
    void onAudioMixingProgressUpdated(long progress, long timeStamp);
    void onReportSpeaker(Map<String, Integer> map, int suggestMixedVolume);
    void onAVRecordingCompletion(String account, String filePath);
    void onAudioDeviceChanged(int device, Set<Integer> set, boolean shouldSelect);
    void onSubscribeVideoResult(String account, int resolution, int fps);
    void onLowStorageSpaceWarning(long storageDelta);
    void onSubscribeAudioResult(int code);
    void onAVRecordingStart(String account, String recordFilePath);
    void onUnsubscribeAudioResult(int code);
    void onUnsubscribeVideoResult(String account, int resolution, int code);
    void onFirstVideoFrameAvailable(String account);
    void onFirstVideoFrameRendered(String account);
    void onUserJoined(String account);
    void onUserLeave(String account, int event);
    void onTakeSnapshotResult(String account, boolean success, String file);
}
