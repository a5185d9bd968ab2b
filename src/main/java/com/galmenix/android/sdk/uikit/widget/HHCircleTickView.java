/*
 * Text view showing a tick that, on start, jumps to zero scale and grows back to full size over
 * 300 ms.
 */
package com.galmenix.android.sdk.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A round tick that grows in when started. */
public class HHCircleTickView extends AppCompatTextView {
    public HHCircleTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("✔");
    }

    public void start() {
        // Resetting the scale first lets start replay the animation even when the view is already
        // shown.
        setScaleX(0);
        setScaleY(0);
        animate().scaleX(1).scaleY(1).setDuration(300).start();
    }
}
