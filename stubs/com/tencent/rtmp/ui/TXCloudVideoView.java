// Stand-in for Tencent TRTC's video view (not served): a plain FrameLayout that TRTCCloud's
// stand-in draws a labelled placeholder into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
