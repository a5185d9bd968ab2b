package com.galmenix.android.sdk.uikit.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

import com.willy.ratingbar.BaseRatingBar;

/** The SDK's star rating bar (willy's, repackaged): five stars, the tapped one is the rating. */
public class HHScaleRatingBar extends BaseRatingBar {
    public HHScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        setOnRatingChangeListener((BaseRatingBar.OnRatingChangeListener) (bar, rating, fromUser) -> listener.onRatingChange(this, rating));
    }

    public interface OnRatingChangeListener {
        void onRatingChange(HHScaleRatingBar ratingBar, float rating);
    }
}
