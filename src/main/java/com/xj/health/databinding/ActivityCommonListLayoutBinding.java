/*
 * Finds the toolbar, RecyclerView and QMUI empty view of activity_common_list_layout once, in the
 * constructor; a view whose id is missing from the layout leaves its field null.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.vichms.health.suffer.R;

/**
 * activity_common_list_layout 的绑定
 */
public class ActivityCommonListLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding toolbarLayout;
    public final RecyclerView recyclerView;
    public final QMUIEmptyView emptyView;

    public ActivityCommonListLayoutBinding(View root) {
        super(root);
        toolbarLayout = new XjCommonToolbarBinding(root.findViewById(R.id.toolbar_layout));
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
