/*
 * Callback that receives a selected CallType through select.
 */
package com.galmenix.android.sdk.listener;

import com.galmenix.android.sdk.module.common.CallType;

public interface HHSelectCallListener {
    void select(CallType type);
}
