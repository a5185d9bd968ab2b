package com.galmenix.android.sdk.base.utils;

import androidx.core.content.FileProvider;

/** The SDK's own FileProvider (authority <package>.hhsdk.fileprovider). */
public class HHFileProvider extends FileProvider {
}
