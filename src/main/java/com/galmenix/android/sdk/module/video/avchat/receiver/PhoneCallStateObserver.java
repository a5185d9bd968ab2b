package com.galmenix.android.sdk.module.video.avchat.receiver;

import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Singleton that maps TelephonyManager call-state strings to PhoneCallStateEnum and tells the
 * registered listener when the phone is not idle.
 */
public class PhoneCallStateObserver {

    private final String TAG = "PhoneCallStateObserver";

    /**
     * 0 means idle, 1 ringing, 2 off-hook. The previous value tells an outgoing call apart from an
     * answered one.
     */
    private int phoneState = 0;

    public PhoneCallStateObserver() {
    }

    private static class InstanceHolder {
        public final static PhoneCallStateObserver instance = new PhoneCallStateObserver();
    }

    public static PhoneCallStateObserver getInstance() {
        return InstanceHolder.instance;
    }

    private PhoneCallStateEnum stateEnum = PhoneCallStateEnum.IDLE;

    private OnPhoneCall mCall;
    
    private void handleLocalCall() {
        // Fires on every non-idle change, ringing included.
        if(stateEnum == PhoneCallStateEnum.IDLE) return;
        if(mCall != null)  mCall.onCall();
    }

    public PhoneCallStateEnum getPhoneCallState() {
        return this.stateEnum;
    }

    /**
     * The argument is compared with the EXTRA_STATE strings. Any other value leaves the state
     * IDLE.
     */
    public void onCallStateChanged(String state) {
        Log.i(TAG, "onCallStateChanged, now state =" + state);
        stateEnum = PhoneCallStateEnum.IDLE;

        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            phoneState = 0;
            stateEnum = PhoneCallStateEnum.IDLE;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            phoneState = 1;
            stateEnum = PhoneCallStateEnum.INCOMING_CALL;
            //外线来电
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            int previousState = phoneState;
            phoneState = 2;
            // Off-hook after idle means dialing out, and after ringing means an answered call.
            // Off-hook after off-hook stays IDLE.
            if (previousState == 0) {
                stateEnum = PhoneCallStateEnum.DIALING_OUT;
            } else if (previousState == 1) {
                stateEnum = PhoneCallStateEnum.DIALING_IN;
            }
        }
        handleLocalCall();
    }

    public enum PhoneCallStateEnum {
        IDLE,
        INCOMING_CALL,
        DIALING_OUT,
        DIALING_IN
    }

    public void observeAutoHangUpForLocalPhone(OnPhoneCall call, boolean bRegister) {
        // Passing false clears the listener whatever call is given.
        if(!bRegister)
            mCall = null;
        else
            mCall = call;
    }

    public interface OnPhoneCall{
        void onCall();
    }
}
