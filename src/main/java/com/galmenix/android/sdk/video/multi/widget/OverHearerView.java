/*
 * A compound view that inflates the over-hearer layout and exposes its icon and a frame that video
 * can be drawn into; it keeps the visibility the layout gives it until a non-empty icon url
 * arrives.
 */
package com.galmenix.android.sdk.video.multi.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.utils.HHImageRendUtil;

/** The member who listens in on the call: icon, label and their video. */
public class OverHearerView extends LinearLayout {
    private final ImageView mIcon;
    private final FrameLayout mRender;

    public OverHearerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.hh_over_hearer_layout, this);
        mIcon = findViewById(R.id.hh_over_hearer_icon);
        mRender = findViewById(R.id.hh_over_hearer_render);
    }

    public void bindUserIcon(String url) {
        // A null or empty url leaves the icon and visibility untouched; otherwise the image loads
        // with rounded corners and the view is shown.
        if (TextUtils.isEmpty(url)) return;
        HHImageRendUtil.rendRadiusImage(getContext(), mIcon, url);
        setVisibility(VISIBLE);
    }

    public FrameLayout getRenderParent() {
        return mRender;
    }

    public void releaseUI() {
        mRender.removeAllViews();
    }
}
