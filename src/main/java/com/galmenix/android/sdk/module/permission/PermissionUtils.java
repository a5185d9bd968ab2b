/*
 * Checks and requests the runtime permissions for calls and for reading storage.
 */
package com.galmenix.android.sdk.module.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Camera, microphone and audio settings, which a call needs. */
public class PermissionUtils {
    private static final String[] CALL = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};

    /**
     * True only when every permission in CALL is granted; the first one missing returns false.
     */
    public static boolean havePermission(Activity activity) {
        for (String permission : CALL) if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    public static void askForPermissions(Activity activity) {
        // The answer arrives in the activity's onRequestPermissionsResult with request code 1.
        // Storage requests use 10001, so the two answers can be told apart.
        ActivityCompat.requestPermissions(activity, CALL, 1);
    }

    public static boolean haveReadSdcard(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void askReadForPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10001);
    }
}
