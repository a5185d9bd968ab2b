/*
 * Indeterminate progress bar whose start and stop only toggle visibility. stop uses INVISIBLE, so
 * the spinner keeps its place in the layout.
 */
package com.galmenix.android.sdk.uikit.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinner shown while a screen loads. */
public class HHLoadingView extends ProgressBar {
    public HHLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setColor(int color) {
        // The tint list replaces the spinner's colour in every state.
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(INVISIBLE);
    }
}
