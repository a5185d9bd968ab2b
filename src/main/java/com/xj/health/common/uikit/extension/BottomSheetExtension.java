/*
 * Bottom sheet dialog that, once created, insets its window content by the xj_normal_margin
 * dimension on the left and right sides.
 */
package com.xj.health.common.uikit.extension;

import android.content.Context;
import android.os.Bundle;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.vichms.health.suffer.R;

public class BottomSheetExtension extends QMUIBottomSheet {
    BottomSheetExtension(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.xj_normal_margin);
        // Padding is applied only when both the window and its decor view exist; the top and
        // bottom padding stay 0.
        if (null != getWindow() && null != getWindow().getDecorView()) {
            getWindow().getDecorView().setPadding(margin,0,margin,0);
        }
    }
}
