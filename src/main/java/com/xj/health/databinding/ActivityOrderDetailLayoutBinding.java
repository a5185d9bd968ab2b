/*
 * Finds the activity_order_detail_layout views once: the toolbar binding titleBar, a RecyclerView,
 * a QMUI empty view, and bottomContainer, a FrameLayout that can hold child views. No view model
 * is attached.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.vichms.health.suffer.R;

/**
 * activity_order_detail_layout 的绑定
 */
public class ActivityOrderDetailLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding titleBar;
    public final RecyclerView recyclerView;
    public final QMUIEmptyView emptyView;
    public final FrameLayout bottomContainer;

    public ActivityOrderDetailLayoutBinding(View root) {
        super(root);
        titleBar = new XjCommonToolbarBinding(root.findViewById(R.id.title_bar));
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
        bottomContainer = root.findViewById(R.id.bottom_container);
    }
}
