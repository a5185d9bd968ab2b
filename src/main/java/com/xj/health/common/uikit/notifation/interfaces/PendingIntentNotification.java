/*
 * Callback that returns a PendingIntent when one is being set.
 */
package com.xj.health.common.uikit.notifation.interfaces;

import android.app.PendingIntent;

public interface PendingIntentNotification {
    PendingIntent onSettingPendingIntent();
}
