/*
 * Exposes the included top-bar block. topBarLayout is the root itself and topBar is the QMUITopBar
 * inside it, so callers can change either the whole block or only the bar.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.vichms.health.suffer.R;

/**
 * xj_top_bar_layout 的绑定（include 的 QMUITopBar 标题栏）
 */
public class XjTopBarLayoutBinding extends ViewDataBinding {
    public final View topBarLayout;
    public final QMUITopBar topBar;

    public XjTopBarLayoutBinding(View root) {
        super(root);
        topBarLayout = root;
        topBar = root.findViewById(R.id.top_bar);
    }
}
