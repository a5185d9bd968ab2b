/*
 * A base for screen models holding a context, one reusable progress dialog, and short toasts for
 * error and success text.
 */
package com.galmenix.android.sdk.vm;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.galmenix.android.sdk.utils.HHActivityCompat;

/** A screen's model: a progress dialog while waiting, and tips as toasts. */
public class HHViewModel {
    protected Context mContext;
    private ProgressDialog mProgress;

    public HHViewModel(Context context) {
        mContext = context;
    }

    public void showProgress() {
        // Skips showing on a finishing or destroyed activity, where a dialog window cannot be
        // attached; the dialog is created once and reused afterwards.
        if (HHActivityCompat.isDead(mContext)) return;
        if (mProgress == null) mProgress = new ProgressDialog(mContext);
        mProgress.setMessage("请稍候…");
        mProgress.show();
    }

    public void dismissProgress() {
        // Does nothing when no dialog was ever made or it is already hidden.
        if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
    }

    public void errorTips(String tips) {
        Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
    }

    public void errorTips(int tips) {
        errorTips(mContext.getString(tips));
    }

    public void successTips(String tips) {
        Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
    }
}
