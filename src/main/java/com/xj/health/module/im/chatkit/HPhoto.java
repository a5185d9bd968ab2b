/*
 * Serializable media reference, so it can be put in a Bundle, holding a URL and an optional cover.
 */
package com.xj.health.module.im.chatkit;

import android.text.TextUtils;

import java.io.Serializable;

public class HPhoto implements Serializable {
    private String mUrl;
    private String mCoverUrl;

    public HPhoto(String url) {
        mUrl = url;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Counts as video when the URL is non-empty and either ends in .mp4 or has a cover; an empty
     * URL with a cover does not count.
     */
    public boolean isVideo(){
        return !TextUtils.isEmpty(mUrl) && (mUrl.endsWith(".mp4") ||  !TextUtils.isEmpty(mCoverUrl));
    }

    public HPhoto(String url, String cover) {
        mUrl = url;
        mCoverUrl = cover;
    }

}
