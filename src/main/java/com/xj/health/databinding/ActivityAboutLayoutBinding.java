/*
 * Looks up the activity_about_layout views from root once, in the constructor. The included
 * toolbar gets its own binding, appVersion is a TextView, and the other three are plain View
 * fields. A missing id leaves its field null.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;

/**
 * activity_about_layout 的绑定
 */
public class ActivityAboutLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding actionBarLayout;
    public final TextView appVersion;
    public final View testModel;
    public final View codeEntry;
    public final View registerLink;

    public ActivityAboutLayoutBinding(View root) {
        super(root);
        actionBarLayout = new XjCommonToolbarBinding(root.findViewById(R.id.action_bar_layout));
        appVersion = root.findViewById(R.id.app_version);
        testModel = root.findViewById(R.id.test_model);
        codeEntry = root.findViewById(R.id.code_entry);
        registerLink = root.findViewById(R.id.register_link);
    }
}
