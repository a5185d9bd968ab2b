package com.galmenix.android.sdk.module.call.widget;

import com.galmenix.android.sdk.module.account.HHUserPro;

/** What a tap in the member popup leads to. */
public interface OnCallDialogListener {
    void onDismiss();

    void onCall(long userId);

    void onEdit(HHUserPro userPro);

    void onAddMember();

    void onForceCall(long userId);

    void onMultiCall(HHUserPro userPro);
}
