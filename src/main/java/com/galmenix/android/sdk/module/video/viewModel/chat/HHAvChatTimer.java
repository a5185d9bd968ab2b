/*
 * Counts call duration in one-second steps on a Handler from Handlers.newHandler. start seeds the
 * count and schedules the first tick one second later. Each tick adds 1000 ms, reports the total
 * to the listener and reschedules itself until stop removes it. release clears only the listener,
 * so ticks keep running silently unless stop is also called.
 */
package com.galmenix.android.sdk.module.video.viewModel.chat;

import android.content.Context;
import android.os.Handler;

import com.galmenix.android.sdk.uikit.Handlers;
import com.orhanobut.logger.Logger;

public class HHAvChatTimer {
    private OnTimer mListener;
    private Handler mHandler;
    private long mMillis;
    private final static long TIME_SPLIT = 1000;

    public interface OnTimer {
        void onTimer(long msec);
    }

    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            callback();
            // Rescheduling after each callback keeps the loop alive.
            mHandler.postDelayed(delayRunnable, TIME_SPLIT);
        }
    };

    public HHAvChatTimer(Context context, OnTimer listener) {
        mListener = listener;
        mHandler = Handlers.newHandler(context);
    }

    private void cancelTimer() {
        if (mHandler != null) mHandler.removeCallbacks(delayRunnable);
    }

    public void stop() {
        cancelTimer();
    }

    public void start(long start) {
        try {
            // Cancelling first keeps a repeated start from running two tick loops at once.
            cancelTimer();
            mMillis = start;
            mHandler.postDelayed(delayRunnable, TIME_SPLIT);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public void release() {
        mListener = null;
    }

    private void callback() {
        // Starting with start(5000), the listener receives 6000, then 7000, and so on.
        mMillis += TIME_SPLIT;
        if (mListener != null) mListener.onTimer(mMillis);
    }
}
