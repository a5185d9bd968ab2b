/*
 * Plain Dialog base for the agreement dialogs, carrying the callback type that reports agree or
 * refuse.
 */
package com.galmenix.android.sdk.module.protocol.widget;

import android.app.Dialog;
import android.content.Context;

public class HHBaseDialog extends Dialog {
    public interface HHConfirmListener {
        void agree(boolean agree);
    }

    public HHBaseDialog(Context context) {
        super(context);
    }
}
