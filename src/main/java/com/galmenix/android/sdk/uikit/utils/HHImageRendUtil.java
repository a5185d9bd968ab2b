/*
 * Loads a drawable resource or a URL through Glide, circle-cropped, into the view; the request's
 * lifetime follows the context passed in.
 */
package com.galmenix.android.sdk.uikit.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Round images (avatars) into an ImageView. */
public class HHImageRendUtil {
    public static void rendRadiusImage(Context context, ImageView view, int res) {
        Glide.with(context).load(res).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public static void rendRadiusImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }
}
