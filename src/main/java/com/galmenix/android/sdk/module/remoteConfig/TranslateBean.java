/*
 * Language entry; APPTVConfig uses the first selected one's flag as translation target.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import java.io.Serializable;

public class TranslateBean implements Serializable {
    public String flag;
    public String cn_abbreviations;
    public String cn_name;
    public String translation_title;
    public boolean isSelected;
}
