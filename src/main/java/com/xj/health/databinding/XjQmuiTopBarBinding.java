/*
 * Holds the QMUITopBar from the included top-bar layout, found once from the root; callers
 * configure the bar themselves.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.vichms.health.suffer.R;

/**
 * xj_qmui_top_bar 的绑定（页面 include 的 QMUI 标题栏）
 */
public class XjQmuiTopBarBinding extends ViewDataBinding {
    public final QMUITopBar qmuiTopBar;

    public XjQmuiTopBarBinding(View root) {
        super(root);
        qmuiTopBar = root.findViewById(R.id.qmui_top_bar);
    }
}
