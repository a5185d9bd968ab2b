/*
 * Reveals a string one character per Handler tick. A start message posts a show message, and each
 * show message lengthens the visible prefix and reposts itself until the string is whole, then
 * pulls the next string from showMsg. While animating is set, new strings wait in order instead of
 * restarting the animation. Long strings get a shorter tick so a pass stays near maxDuration.
 */
package com.galmenix.android.sdk.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OneByOneTextView extends AppCompatTextView {

    private static final int EVENT_BEAN_START = 0;
    private static final int EVENT_BEAN_SHOW = 1;
    private static final int DEFAULT_DURATION = 20;
    private int mCurrentIndex;
    private int maxDuration = 1000;
    private int animItemDuration = DEFAULT_DURATION;
    private String mOriginalText;
    private String mCurrentText;
    private BeanShowingHandler mHandler;
    private List<String> showMsg = new ArrayList<>();   // 排队显示，保证消息的顺序性

    /**
     * Set by showText and cleared in startShowNext; while true, new strings are queued.
     */
    private AtomicBoolean animating = new AtomicBoolean(false);

    public OneByOneTextView(Context context) {
        super(context);
        init();
    }

    public OneByOneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OneByOneTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This first pass leaves animating false, so an early showText call restarts at once.
        mOriginalText = getText().toString();
        mCurrentIndex = 0;
        mHandler = new BeanShowingHandler();
        mHandler.sendEmptyMessage(EVENT_BEAN_START);
    }

    private void doBeanShowText() {
        mCurrentIndex++;
        // A null string is set as is and ends the pass.
        if (mOriginalText == null || mCurrentIndex >= mOriginalText.length()) {
            // super.setText takes the CharSequence overload, so it does not re-enter
            // setText(String).
            super.setText(mOriginalText);
            showNext();
        } else {
            mCurrentText = mOriginalText.substring(0, mCurrentIndex);
            super.setText(mCurrentText);
            mHandler.sendEmptyMessageDelayed(EVENT_BEAN_SHOW, animItemDuration);
        }
    }

    private void showNext() {
        // Strings over 20 characters stay whole for 200 ms before the next queued one starts.
        if (mOriginalText != null && mOriginalText.length() > DEFAULT_DURATION) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startShowNext();
                }
            }, 200);
        } else {
            startShowNext();
        }
    }

    private synchronized void startShowNext() {
        animating.set(false);
        if (showMsg.size() > 0) {
            String firstText = showMsg.get(0);
            showMsg.remove(0);
            // Starting at the last string's length shows a shared prefix at once: after Hello,
            // Hello world resumes at index 5, and its first tick shows Hello and a space.
            showText(mOriginalText == null ? 0 : mOriginalText.length(), firstText);
        }
    }

    private class BeanShowingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_BEAN_START:
                    mCurrentText = "";
                    sendEmptyMessage(EVENT_BEAN_SHOW);
                    break;
                case EVENT_BEAN_SHOW:
                    doBeanShowText();
                    break;
            }
        }
    }

    public void setText(String text) {
        // Only calls whose argument has static type String pick this overload; CharSequence calls
        // reach TextView directly.
        showText(0, text);
    }

    public synchronized void showText(int start, String text) {
        if (animating.get()) {//如果正在动画直接加到消息队列，保证队列的顺序性
            showMsg.add(text);
        } else {
            animating.set(true);
            mHandler.removeMessages(EVENT_BEAN_SHOW);
            mHandler.removeMessages(EVENT_BEAN_START);
            mOriginalText = text;
            mCurrentIndex = start;
            // A start at or past the end would finish at once, so it falls back to 0.
            if (mOriginalText != null && mCurrentIndex >= mOriginalText.length()) {
                mCurrentIndex = 0;
            }


            // Example: 100 characters at 20 ms is 2000 ms, over 1000, so each tick is 10 ms; 30
            // characters keep 20 ms.
            if (mOriginalText != null && mOriginalText.length() * DEFAULT_DURATION > maxDuration) {
                animItemDuration = maxDuration / mOriginalText.length();
            } else {
                animItemDuration = DEFAULT_DURATION;
            }
            mHandler.sendEmptyMessage(EVENT_BEAN_START);
        }
    }

}
