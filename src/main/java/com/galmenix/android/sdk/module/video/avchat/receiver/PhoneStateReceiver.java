/*
 * Hands each broadcast's telephony state string to the singleton PhoneCallStateObserver;
 * getStringExtra yields null when the intent carries no state.
 */
package com.galmenix.android.sdk.module.video.avchat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/** The phone's call state (ringing, off-hook, idle) for PhoneCallStateObserver. */
public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PhoneCallStateObserver.getInstance().onCallStateChanged(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
    }
}
