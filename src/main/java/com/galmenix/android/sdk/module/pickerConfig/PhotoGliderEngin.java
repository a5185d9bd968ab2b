package com.galmenix.android.sdk.module.pickerConfig;

import android.content.Context;

import com.galmenix.matisse.engine.impl.GlideEngine;

/** Matisse's Glide engine; Matisse passes the context to load with. */
public class PhotoGliderEngin extends GlideEngine {
    public PhotoGliderEngin(Context context) {
    }
}
