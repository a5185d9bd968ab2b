package com.galmenix.android.sdk.module.common.uploader;

/**
 * Upload results, on the main thread; path is the local file the result is for.
 */
public interface HHUploadListener {
    void onSuccess(HHUploadResponse response);

    void onFail(String error, String path);

    void onProgress(int percent, String path);
}
