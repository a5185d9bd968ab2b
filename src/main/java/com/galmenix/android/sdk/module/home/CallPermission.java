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

/** A video call needs the camera and the microphone: call when granted, else ask for them. */
public class CallPermission {
    private static final CallPermission INSTANCE = new CallPermission();
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public static CallPermission getInstance() {
        return INSTANCE;
    }

    public void start(Context context, CallPermissionResult result) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            result.startCall();
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 10011);
        } else {
            new HHTips().errorTips(context, context.getString(R.string.hh_permission_tips));
        }
    }

    public interface CallPermissionResult {
        void startCall();
    }
}
