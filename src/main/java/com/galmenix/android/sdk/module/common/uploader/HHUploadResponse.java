package com.galmenix.android.sdk.module.common.uploader;

/**
 * An uploaded file: file_key is the server's address of it, filePath the local file sent.
 */
public class HHUploadResponse {
    public final String file_key;
    public final String filePath;

    HHUploadResponse(String file_key, String filePath) {
        this.file_key = file_key;
        this.filePath = filePath;
    }
}
