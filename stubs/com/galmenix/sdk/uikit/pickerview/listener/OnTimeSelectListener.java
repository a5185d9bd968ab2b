// Stand-in for Android-PickerView as repackaged in the SDK (com.galmenix.sdk.uikit.pickerview, not
// served): told the date picked.
package com.galmenix.sdk.uikit.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View view);
}
