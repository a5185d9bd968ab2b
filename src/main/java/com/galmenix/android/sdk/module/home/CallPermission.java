package com.galmenix.android.sdk.module.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.widget.HHTips;

import java.util.ArrayList;
import java.util.List;

/** A video call needs the camera and the microphone: call when granted, else ask for them and call once they are. */
public class CallPermission {
    private static final CallPermission INSTANCE = new CallPermission();
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final int REQUEST_CODE = 10011;

    public static CallPermission getInstance() {
        return INSTANCE;
    }

    private CallPermissionResult mPending;

    private static List<String> missing(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        return missing;
    }

    public void start(Context context, CallPermissionResult result) {
        List<String> missing = missing(context);
        if (missing.isEmpty()) {
            result.startCall();
        } else if (context instanceof Activity) {
            mPending = result;
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        } else {
            new HHTips().errorTips(context, context.getString(R.string.hh_permission_tips));
        }
    }

    /** The system's answer to the request of start, as the SDK's screen receives it: the call goes on when both are granted. */
    public void onRequestPermissionsResult(Context context, int requestCode) {
        CallPermissionResult result = mPending;
        if (requestCode != REQUEST_CODE || result == null) return;
        mPending = null;
        if (missing(context).isEmpty()) result.startCall();
        else new HHTips().errorTips(context, context.getString(R.string.hh_permission_tips));
    }

    public interface CallPermissionResult {
        void startCall();
    }
}
