package com.galmenix.android.sdk.module.video.avchat.sound;

/**
 * Process-wide flag that a video call is in progress, plus one incoming-call observer.
 */
public class AvChatObserver {
    private static AvChatObserver instance;
    private OnChatInComing mObserver;
    private boolean isInCall = false;
    private boolean isTVQrShow = false;

    private AvChatObserver(){}

    public interface OnChatInComing {
        void onInComing();
    }

    public static AvChatObserver getInstance() {
        synchronized (AvChatObserver.class) {
            if (instance == null) {
                instance = new AvChatObserver();
            }
            return instance;
        }
    }

    /**
     * Holds one observer only, so each call replaces the previous one.
     */
    public void addObserver(OnChatInComing observer) {
        mObserver = observer;
    }

    public void doNotify() {
        if (mObserver != null) {
            mObserver.onInComing();
        }
    }

    public boolean isCall(){
        synchronized (AvChatObserver.class) {
            return isInCall;
        }
    }

    /**
     * Not counted: one unlock clears any number of locks.
     */
    public void lockCall() {
        synchronized (AvChatObserver.class) {
            isInCall = true;
        }
    }

    public void setIsTVQrShow(boolean show) {
        isTVQrShow = show;
    }

    public void unlockCall() {
        synchronized (AvChatObserver.class) {
            isInCall = false;
        }
    }

    public void clear() {
        mObserver = null;
    }
}
