/*
 * Receives loadRemoteData's outcome: success, or the error code and message.
 */
package com.galmenix.android.sdk.module.remoteConfig;

public interface RemoteDataListener {
    void onLoaded();
    void onLoadError(int code, String msg);
}
