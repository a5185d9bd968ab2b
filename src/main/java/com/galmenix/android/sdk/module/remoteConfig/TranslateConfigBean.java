/*
 * Gson target for the translation item's JSON value: a list of languages.
 */
package com.galmenix.android.sdk.module.remoteConfig;

import java.io.Serializable;
import java.util.List;

public class TranslateConfigBean implements Serializable {
    public List<LanguageItem> languageList;

    public static class LanguageItem implements Serializable {
        public String lang;
        public String name;
    }
}
