// Stand-in for the APICloud host's repackaged Glide (not served): the served Glide does the work.
package com.apicloud.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

public final class Glide {
    public static RequestManager with(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }
}
