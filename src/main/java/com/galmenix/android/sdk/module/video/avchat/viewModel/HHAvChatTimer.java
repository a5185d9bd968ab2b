/*
 * Drives the in-call clock and a keep-alive beat with two daemon Timers: one ticks every second
 * and reports the total elapsed milliseconds, the other fires every 30 seconds. start() restarts
 * both from zero, and stop() cancels both. Each timer thread only posts to a Handler, so onTimer
 * and onHeart run on the thread that built this object, and mMillis is changed only there.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

class HHAvChatTimer {
    private static final long TIME_SPLIT = 1000;//1秒 间隔
    private static final long HEART = 30000;//30秒 心跳
    private Timer mTimer;
    private Timer mHeartTimer;
    private long mMillis;
    private Handler mHandler;
    private OnTimer mListener;

    HHAvChatTimer(OnTimer onTimer) {
        mListener = onTimer;
        // The Handler binds to the constructing thread's looper, which is where every listener
        // callback runs.
        mHandler = new Handler();
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void cancelHeart() {
        if (mHeartTimer != null) {
            mHeartTimer.cancel();
            mHeartTimer = null;
        }
    }

    public void start() {
        // The old tick timer is cancelled before a new one starts, so calling start() twice does
        // not make the clock count double.
        cancelTimer();
        // The first tick fires at once, so onTimer receives 1000, 2000, ... elapsed milliseconds.
        mMillis = 0;
        mTimer = new Timer(true);
        TimerTask timeTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> callback());
            }
        };
        mTimer.schedule(timeTask, 0, TIME_SPLIT);
        startHeart();
    }

    private void startHeart() {
        cancelHeart();
        mHeartTimer = new Timer(true);
        TimerTask heart = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> heart());
            }
        };
        // The heartbeat fires once immediately and then every 30000 ms.
        mHeartTimer.schedule(heart, 0, HEART);
    }

    void stop() {
        cancelTimer();
        cancelHeart();
    }

    private void callback() {
        // The elapsed time is built by adding 1000 for each tick and is not read from the system
        // clock.
        mMillis += TIME_SPLIT;
        if (mListener != null) mListener.onTimer(mMillis);
    }

    private void heart() {
        if (mListener != null) mListener.onHeart();
    }

    interface OnTimer {
        void onTimer(long millis);
        void onHeart();
    }

}
