/*
 * Loads a bitmap from a resource id or a URL and hands it to a callback.
 */
package com.xj.health.common.uikit.notifation.interfaces;

public interface ImageLoader {

    void load(int logoRes, OnImageLoadingCompleted onImageLoadingCompleted);

    void load(String url, OnImageLoadingCompleted onImageLoadingCompleted);

}
