// Stand-in for AndPermission 2.x (com.yanzhenjie:permission, not served here): the runtime request
// chain. It does not ask: onGranted runs when every permission is granted already, else onDenied
// with the missing ones.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    private final Context context;
    private String[] permissions = {};
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public AndPermission runtime() {
        return this;
    }

    public AndPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public AndPermission onGranted(Action<List<String>> action) {
        granted = action;
        return this;
    }

    public AndPermission onDenied(Action<List<String>> action) {
        denied = action;
        return this;
    }

    /**
     * AndPermission shows the system request for permissions not yet granted and reports the
     * user's answer; this stub skips that step, so a missing permission stays missing.
     */
    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        Action<List<String>> action = missing.isEmpty() ? granted : denied;
        if (action != null) action.onAction(missing.isEmpty() ? Arrays.asList(permissions) : missing);
    }
}
