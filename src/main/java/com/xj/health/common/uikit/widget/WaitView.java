/*
 * Text view that cycles through one, two and three dots. start cancels any running timer and
 * schedules a new one that every 500 ms posts an update to set the text for the current phase and
 * advance it. stop cancels the timer, and detaching from the window calls stop.
 */
package com.xj.health.common.uikit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

public class WaitView extends AppCompatTextView {

    public WaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Phases 10, 11 and 12 show one, two and three dots; any other value shows empty text, and
     * advancePhase resets it to 10.
     */
    private int dotPhase = 10;

    private Timer timer;

    private boolean paused = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setText(dotsText());
            advancePhase();
            // post another update after a bit of a pause, unless already paused
            if (!paused)
                scheduleNextDot();
        }
    };

    private String dotsText() {
        switch(dotPhase) {
            case 10: return ".";
            case 11: return "..";
            case 12: return "...";
        }
        return "";
    }

    private void updateDots() {
        // The timer task runs on the Timer's own thread, so the text change is posted to the
        // handler's thread, the one that created this view.
        handler.post(( )-> {
            setText(dotsText());
            advancePhase();
        });
    }

    private void scheduleNextDot() {
        handler.postDelayed((this::start), 500);
    }

    private void advancePhase() {
        switch(dotPhase) {
            case 10: dotPhase = 11; break;
            case 11: dotPhase = 12; break;
            case 12: dotPhase = 10; break;
            default: dotPhase = 10; break;
        }
    }

    public void start() {
        // Stopping first keeps repeated start calls from leaving an older timer running.
        stop();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateDots();
            }
        }, 0, 500);
    }

    /** A row that is removed, or a screen that closes, takes its dots' timer with it. */
    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
