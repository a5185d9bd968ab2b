/*
 * AppCompatEditText with no added behaviour; its only constructor takes layout attributes.
 */
package com.galmenix.android.sdk.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class HHEditText extends AppCompatEditText {
    public HHEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
