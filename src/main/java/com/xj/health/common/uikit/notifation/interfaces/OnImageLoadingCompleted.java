/*
 * Callback that receives the bitmap once an image load finishes.
 */
package com.xj.health.common.uikit.notifation.interfaces;

import android.graphics.Bitmap;

public interface OnImageLoadingCompleted {
    void imageLoadingCompleted(Bitmap logoBmp);
}
