/*
 * Shows short toasts for errors and successes, and keeps at most one blocking progress dialog per
 * instance.
 */
package com.galmenix.android.sdk.uikit.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class HHTips {
    private ProgressDialog mProgress;

    public void errorTips(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void successTips(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(Context context) {
        // Dismissing first means a second call never leaves an earlier dialog on screen with no
        // reference to it.
        hideProgress(context);
        mProgress = ProgressDialog.show(context, null, "请稍候…");
    }

    public void hideProgress(Context context) {
        if (mProgress != null) mProgress.dismiss();
        // Cleared after dismissal, so a repeated hide does nothing.
        mProgress = null;
    }
}
