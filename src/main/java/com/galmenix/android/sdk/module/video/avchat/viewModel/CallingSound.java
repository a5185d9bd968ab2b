/*
 * Plays the calling tone through the shared TRTCCloud background-music player, with this object
 * registered as its playback callback.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.tencent.trtc.TRTCCloud;

/**
 * Loops the calling tone: each successful completion restarts playback until stop() sets isStop.
 * A tone that fails to play is not retried.
 */
public class CallingSound implements TRTCCloud.BGMNotify {
    private Context mContext;
    private boolean isStop;
    private static final String URL = "https://imgs.media-cdn.example/video/001/calling.mp3";

    CallingSound(Context context) {
        mContext = context;
    }

    @Override
    public void onBGMStart(int errorCode) {
        Logger.d("start play sound");
    }

    @Override
    public void onBGMProgress(long progressMS, long durationMS) {

    }

    @Override
    public void onBGMComplete(int errorCode) {
        // A non-zero error code ends the loop, so a failed tone is not retried.
        if (isStop || errorCode != 0) return;
        start();
    }

    void start() {
        try {
            // Cleared before playing, so start() after stop() loops again.
            isStop = false;
            TRTCCloud.sharedInstance(mContext).playBGM(URL, this);
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    void stop() {
        try {
            // Set before stopBGM, so a completion callback that arrives while stopping does not
            // start the tone again.
            isStop = true;
            TRTCCloud.sharedInstance(mContext).stopBGM();
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

}
