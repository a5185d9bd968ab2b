/*
 * One key-value configuration item; RemoteData parses its itemValue string as JSON.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import java.io.Serializable;

public class HHConfigResultData implements Serializable {
    public int id;
    public String itemKey;
    public String itemValue;
    public String itemDesc;
    public String itemType;
}
