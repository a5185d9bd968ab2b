/*
 * Holds the order list fragment's pull-refresh layout, list and empty view, found by id in the
 * given root. The binding sets nothing on them, so refresh handling, the adapter and the empty
 * state all belong to the caller.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.vichms.health.suffer.R;

/**
 * fm_order_list_layout 的绑定
 */
public class FmOrderListLayoutBinding extends ViewDataBinding {
    public final QMUIPullRefreshLayout pullRefreshLayout;
    public final RecyclerView recyclerView;
    public final QMUIEmptyView emptyView;

    public FmOrderListLayoutBinding(View root) {
        super(root);
        pullRefreshLayout = root.findViewById(R.id.pull_refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
