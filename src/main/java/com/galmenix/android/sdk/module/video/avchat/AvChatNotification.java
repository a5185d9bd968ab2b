/*
 * Relays call events to two static app listeners: accept and refuse go to the HHCallbackListener,
 * and every other event goes to the HHCallListener. Each add method replaces the previous
 * listener. The cancel, fail, finish and timeout events release the call lock in AvChatObserver
 * before notifying, whether or not a listener is set.
 */
package com.galmenix.android.sdk.module.video.avchat;

import com.galmenix.android.sdk.listener.HHCallListener;
import com.galmenix.android.sdk.listener.HHCallbackListener;
import com.galmenix.android.sdk.module.video.avchat.sound.AvChatObserver;

public class AvChatNotification {
    private static HHCallListener mListener;
    private static HHCallbackListener mCallbackListener;


    public static void addCallbackListener(HHCallbackListener listener) {
        mCallbackListener = listener;
    }

    public static void addListener(HHCallListener listener) {
        // Only this setter locks on the class; addCallbackListener and the notify methods use the
        // fields without it.
        synchronized (AvChatNotification.class) {
            mListener = listener;
        }
    }

    public static void onAccept() {
        if (mCallbackListener != null) mCallbackListener.onAccept();
    }

    public static void onCallSuccess() {
        if (mListener != null) mListener.onCallSuccess();
    }

    public static void onCalling() {
        if (mListener != null) mListener.onCalling();
    }

    public static void onCancel() {
        AvChatObserver.getInstance().unlockCall();
        if (mListener != null) mListener.onCancel();
    }

    public static void onFail(int ret) {
        AvChatObserver.getInstance().unlockCall();
        if (mListener != null) mListener.onFail(ret);
    }

    public static void onFinish() {
        AvChatObserver.getInstance().unlockCall();
        if (mListener != null) mListener.onFinish();
    }

    public static void onInTheCall() {
        if (mListener != null) mListener.onInTheCall();
    }

    public static void onLineUp() {
        if (mListener != null) mListener.onLineUp();
    }

    public static void onRefuse() {
        if (mCallbackListener != null) mCallbackListener.onRefuse();
    }

    /**
     * Package-private; HHAvChatAct calls it from initView.
     */
    static void onStart() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    public static void onTimeout() {
        AvChatObserver.getInstance().unlockCall();
        if (mListener != null) {
            // A timeout reaches the app as onLineUpTimeout.
            mListener.onLineUpTimeout();
        }
    }
}
