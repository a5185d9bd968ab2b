/*
 * Subclasses QMUI's bottom sheet and its list-sheet builder with no behaviour of their own; each
 * constructor only passes the context up.
 */
package com.galmenix.android.sdk.uikit.widget.dialog;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

/** The SDK's bottom sheet: QMUI's list sheet. */
public class HHUIBottomSheet extends QMUIBottomSheet {
    public HHUIBottomSheet(Context context) {
        super(context);
    }

    public static class BottomListSheetBuilder extends QMUIBottomSheet.BottomListSheetBuilder {
        public BottomListSheetBuilder(Context context) {
            super(context);
        }
    }
}
