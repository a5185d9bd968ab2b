package com.xj.health.databinding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * xj_toolbar_layout 的绑定（页面里 include 的标题栏）
 */
public class XjToolbarLayoutBinding extends ViewDataBinding {
    public final Toolbar toolbar;

    public XjToolbarLayoutBinding(View root) {
        super(root);
        toolbar = (Toolbar) root;
    }
}
