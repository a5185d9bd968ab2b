/*
 * Immutable, serializable holder of a single photo's URL, set once in the constructor.
 */
package com.galmenix.android.sdk.module.medicRecord;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private final String url;

    public PhotoInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
