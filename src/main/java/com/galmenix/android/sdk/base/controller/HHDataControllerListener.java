/*
 * Callback for one result: a success flag plus a message.
 */
package com.galmenix.android.sdk.base.controller;

public interface HHDataControllerListener {
    void onResult(boolean success, String msg);
}
