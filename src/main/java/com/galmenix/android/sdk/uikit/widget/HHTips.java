package com.galmenix.android.sdk.uikit.widget;

import android.content.Context;
import android.widget.Toast;

public class HHTips {
    public void errorTips(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
