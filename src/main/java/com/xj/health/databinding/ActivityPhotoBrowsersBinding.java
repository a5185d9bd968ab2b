/*
 * Holds the photo browser screen's pager, toolbar, save button and status bar view, each found
 * once by id in the given root. Nothing is bound here, so callers configure every view directly.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.vichms.health.suffer.R;

/**
 * activity_photo_browsers 的绑定
 */
public class ActivityPhotoBrowsersBinding extends ViewDataBinding {
    public final ViewPager viewPager;
    public final Toolbar toolbar;
    public final View saveButton;
    public final View statusBar;

    public ActivityPhotoBrowsersBinding(View root) {
        super(root);
        viewPager = root.findViewById(R.id.view_pager);
        toolbar = root.findViewById(R.id.toolbar);
        saveButton = root.findViewById(R.id.save_button);
        statusBar = root.findViewById(R.id.status_bar);
    }
}
