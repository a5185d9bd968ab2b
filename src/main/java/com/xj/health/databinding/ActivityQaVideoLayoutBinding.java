/*
 * Holds the Q&A video screen's views: a VideoView found in the given root, and the included title
 * bar wrapped in its own toolbar binding. Playback is left to the caller.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.VideoView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;

/**
 * activity_qa_video_layout 的绑定
 */
public class ActivityQaVideoLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding titleBar;
    public final VideoView videoView;

    public ActivityQaVideoLayoutBinding(View root) {
        super(root);
        titleBar = new XjCommonToolbarBinding(root.findViewById(R.id.title_bar));
        videoView = root.findViewById(R.id.video_view);
    }
}
