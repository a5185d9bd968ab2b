/*
 * Receives a custom IM message's parsed body and raw JSON; returning true marks it handled.
 */
package com.galmenix.android.sdk.module.message;

import com.galmenix.android.sdk.tim.Body;

public interface OnMessageListener {
    boolean onMessage(Body body, String message);
}
