/*
 * Holds the Toolbar of the shared toolbar layout that pages include, found once from the root;
 * callers configure it directly.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;

/**
 * xj_common_toolbar 的绑定（各页面 include 的标题栏）
 */
public class XjCommonToolbarBinding extends ViewDataBinding {
    public final Toolbar toolbar;

    public XjCommonToolbarBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
