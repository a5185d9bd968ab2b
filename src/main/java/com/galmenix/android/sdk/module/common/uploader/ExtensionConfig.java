package com.galmenix.android.sdk.module.common.uploader;

/**
 * The upload address for one file.
 */
public interface ExtensionConfig {
    String getUploadUrl(String filePath);
}
