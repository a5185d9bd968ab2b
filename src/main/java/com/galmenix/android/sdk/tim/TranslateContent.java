package com.galmenix.android.sdk.tim;

import java.io.Serializable;

/**
 * Serializable holder for a single language string, set only at construction.
 */
public class TranslateContent implements Serializable {
    String language;

    public TranslateContent(String language) {
        this.language = language;
    }
}
