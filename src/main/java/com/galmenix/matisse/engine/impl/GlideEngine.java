/*
 * Loads picker images through Glide: thumbnails become square, center-cropped static bitmaps with
 * a placeholder, and full images are fit-centered to the given bounds at high priority. GIFs have
 * their own methods, which play as animation only in the full view.
 */
package com.galmenix.matisse.engine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.matisse.engine.ImageEngine;

/**
 * {@link ImageEngine} implementation using Glide.
 */

public class GlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Decodes as RGB_565, 2 bytes per pixel against 4 for ARGB_8888, so a 200 by 200 thumbnail
        // needs about 80,000 bytes instead of 160,000.
        Glide.with(context)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(final Context context, final int resize, final Drawable placeholder, final ImageView imageView, final Uri uri) {
        // Loading a GIF as a bitmap shows only a still frame in the grid, and the default decode
        // format keeps its colors.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Priority HIGH lets the full image load ahead of thumbnail requests waiting in the queue.
        Glide.with(context)
                .load(uri)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadGifImage(final Context context, final int resizeX, final int resizeY, final ImageView imageView, final Uri uri) {
        // Loaded as a GIF so the full view animates, fit inside resizeX by resizeY.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Tells callers that this engine can play animated GIFs through loadGifImage.
        return true;
    }
}
