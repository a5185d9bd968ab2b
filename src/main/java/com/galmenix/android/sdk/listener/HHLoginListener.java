/*
 * Result of HHDoctor.login: onSuccess, or onError with the loader's message.
 */
package com.galmenix.android.sdk.listener;

public interface HHLoginListener {
    void onSuccess();

    void onError(String error);
}
