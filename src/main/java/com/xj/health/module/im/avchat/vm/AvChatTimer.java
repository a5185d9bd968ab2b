/*
 * Counts elapsed call time in one-second steps. start resets the count to zero and schedules a
 * daemon Timer that fires at once and then every TIME_SPLIT ms. Each tick posts to the given
 * Handler, so the count is raised and reported on that handler's thread as 1000, 2000, 3000 and so
 * on. stop cancels the timer and its task.
 */
package com.xj.health.module.im.avchat.vm;

import android.os.Handler;

import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

class AvChatTimer {

    private static final long TIME_SPLIT = 1000;
    private OnTimer mListener;

    private Handler mHandler;
    private long mMillis;
    private TimerTask mTask;
    private Timer mTimer;

    AvChatTimer(Handler handler, OnTimer listener) {
        this.mListener = listener;
        this.mHandler = handler;
    }

    private void callback() {
        mMillis += TIME_SPLIT;
        if (mListener != null) {
            mListener.onTimer(mMillis);
        }
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * cancelTimer clears mTask, so every start gets a fresh task; a cancelled TimerTask cannot be
     * scheduled again.
     */
    private TimerTask getTask() {
        if (mTask == null) {
            mTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(() -> callback());
                }
            };
        }
        return mTask;
    }

    public void start() {
        try {
            cancelTimer();
            mMillis = 0;
            mTimer = new Timer(true);
            mTimer.schedule(getTask(), 0, TIME_SPLIT);
        } catch (Exception e) {
            Logger.d(e.getMessage(), new Object[0]);
        }
    }

    void stop() {
        cancelTimer();
    }

    interface OnTimer {
        void onTimer(long millis);
    }
}
