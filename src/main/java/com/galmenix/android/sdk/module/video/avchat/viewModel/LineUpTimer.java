/*
 * Times out waiting in the queue. A daemon Timer adds one each second starting at once, and when
 * the count passes MAX the finish callback is posted to the Handler's thread. That callback
 * cancels the timer and calls onFinish; cancel() also resets the count, so each startLineUp starts
 * from zero.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

class LineUpTimer {
    /**
     * Limit in one-second ticks. Because the first tick comes at 0 s, the count first passes 60 on
     * the 61st tick, about 60 s after the start.
     */
    static  final int MAX = 60; //排队60秒超时
    private Timer mTimer;
    private int mLineUpTime = 0;
    private OnLineUp mListener;
    private Handler mHandler;

    interface OnLineUp {
        void onFinish();
    }

    LineUpTimer(OnLineUp onLineUp) {
        mListener = onLineUp;
        // The Handler binds to the constructing thread, so onFinish runs there and not on the
        // Timer thread.
        mHandler = new Handler();
    }

    void cancel() {
        mLineUpTime = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Returns this, so the timer can be created and started in one expression.
     */
    LineUpTimer startLineUp() {
        cancel();
        mTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mLineUpTime += 1;
                if (mLineUpTime > MAX) {
                    mHandler.post(() -> lineUpOver());
                }
            }
        };
        mTimer.schedule(timerTask, 0, 1000);
        return this;
    }

    private void lineUpOver() {
        cancel();
        if (mListener != null) mListener.onFinish();
    }

}
