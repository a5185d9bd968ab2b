package com.galmenix.android.sdk.module.video.comment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;

/** A dialog in the middle of the screen; subclasses set their content and find their views in initUI. */
public abstract class HHBaseCenterDialog extends Dialog {
    public HHBaseCenterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(canTouchDismiss());
        setCancelable(canTouchDismiss());
        initUI();
    }

    protected abstract void initUI();

    protected boolean canTouchDismiss() {
        return true;
    }
}
