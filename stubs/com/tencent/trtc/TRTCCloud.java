// Stand-in for Tencent TRTC (not served; its native code cannot run here). Rooms are kept in memory
// for the process: clouds that enter the same room id see each other enter and leave, receive each
// other's custom commands and first audio/video frames; events arrive on the main thread. A test
// plays the other party with sharedInstance(ctx).createSubCloud(). Video views get a plain labelled
// placeholder; room entries and exits are written to trtc.log in the folder setLogDirPath gave. playBGM reports its end asynchronously, after BGM_LENGTH ms.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * onEnterRoom always reports 1, where TRTC reports the milliseconds entering took. muteLocalAudio,
 * stopLocalPreview and stopAllRemoteView do nothing, unlike TRTC, which stops that audio, preview
 * or remote views. sendCustomCmdMsg ignores reliable and ordered and always passes sequence 0.
 * startRemoteView always reports a 640 by 480 first frame. playBGM ignores the url and never calls
 * onBGMProgress.
 */
public class TRTCCloud {
    public static final long BGM_LENGTH = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Integer, List<TRTCCloud>> ROOMS = new ConcurrentHashMap<>();
    private static TRTCCloud shared;
    private static String logDir;
    /** The network is down: entering a room gets no answer (tests of the connect watchdog). */
    public static boolean offline;

    private TRTCCloudListener listener;
    private String userId;
    private int roomId = -1;
    private boolean audio;
    private boolean videoMuted;
    private boolean torch;
    private Runnable bgm;
    /** What a test can read: the background music playing, the camera facing front. */
    public boolean bgmPlaying;
    public boolean frontCamera = true;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) shared = new TRTCCloud();
        return shared;
    }

    public static void setLogDirPath(String path) {
        logDir = path;
    }

    private void log(String line) {
        if (logDir == null) return;
        new java.io.File(logDir).mkdirs();
        try (java.io.FileWriter out = new java.io.FileWriter(new java.io.File(logDir, "trtc.log"), true)) {
            out.write(System.currentTimeMillis() + " " + userId + " " + line + "\n");
        } catch (java.io.IOException ignored) {
        }
    }

    /** Empties the rooms and drops the shared cloud (between tests). */
    public static synchronized void reset() {
        ROOMS.clear();
        offline = false;
        if (shared != null) shared.stopBGM();
        shared = null;
    }

    public TRTCCloud createSubCloud() {
        return new TRTCCloud();
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public String getUserId() {
        return roomId < 0 ? null : userId;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (offline) return;
        exitRoom(false);
        userId = params.userId;
        roomId = params.roomId;
        List<TRTCCloud> room = ROOMS.computeIfAbsent(roomId, id -> new CopyOnWriteArrayList<>());
        for (TRTCCloud other : room) {
            post(() -> other.listener.onRemoteUserEnterRoom(userId), other);
            post(() -> listener.onRemoteUserEnterRoom(other.userId), this);
            if (other.audio) post(() -> listener.onFirstAudioFrame(other.userId), this);
        }
        room.add(this);
        log("enterRoom " + roomId);
        post(() -> listener.onEnterRoom(1), this);
        if (audio) startLocalAudio();
    }

    public void exitRoom() {
        exitRoom(true);
    }

    private void exitRoom(boolean report) {
        List<TRTCCloud> room = ROOMS.get(roomId);
        if (room != null && room.remove(this)) {
            log("exitRoom " + roomId);
            for (TRTCCloud other : room) post(() -> other.listener.onRemoteUserLeaveRoom(userId, 0), other);
        }
        roomId = -1;
        if (report) post(() -> listener.onExitRoom(0), this);
    }

    public void startLocalAudio() {
        audio = true;
        for (TRTCCloud other : others()) post(() -> other.listener.onFirstAudioFrame(userId), other);
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteLocalVideo(boolean mute) {
        videoMuted = mute;
    }

    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        for (TRTCCloud other : others()) post(() -> other.listener.onRecvCustomCmdMsg(userId, cmdID, 0, data), other);
        return roomId >= 0;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        videoMuted = false;
        draw(view, "本地画面", Color.DKGRAY);
    }

    public void stopLocalPreview() {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        for (TRTCCloud other : others()) {
            if (other.userId.equals(userId) && !other.videoMuted) {
                draw(view, userId, Color.BLACK);
                post(() -> listener.onFirstVideoFrame(userId, 0, 640, 480), this);
            }
        }
    }

    public void stopAllRemoteView() {
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean enableTorch(boolean enable) {
        torch = enable;
        return true;
    }

    public boolean isTorchOn() {
        return torch;
    }

    public void playBGM(String url, BGMNotify notify) {
        stopBGM();
        bgmPlaying = true;
        notify.onBGMStart(0);
        bgm = () -> {
            bgmPlaying = false;
            notify.onBGMComplete(0);
        };
        MAIN.postDelayed(bgm, BGM_LENGTH);
    }

    public void stopBGM() {
        bgmPlaying = false;
        if (bgm != null) MAIN.removeCallbacks(bgm);
        bgm = null;
    }

    private List<TRTCCloud> others() {
        List<TRTCCloud> list = new CopyOnWriteArrayList<>(ROOMS.getOrDefault(roomId, new CopyOnWriteArrayList<>()));
        list.remove(this);
        return list;
    }

    private static void post(Runnable event, TRTCCloud to) {
        MAIN.post(() -> {
            if (to.listener != null) event.run();
        });
    }

    private static void draw(TXCloudVideoView view, String label, int color) {
        if (view == null) return;
        view.removeAllViews();
        TextView frame = new TextView(view.getContext());
        frame.setText(label);
        frame.setTextColor(Color.WHITE);
        frame.setBackgroundColor(color);
        frame.setGravity(Gravity.CENTER);
        view.addView(frame);
    }

    public interface BGMNotify {
        void onBGMStart(int errCode);

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }
}
