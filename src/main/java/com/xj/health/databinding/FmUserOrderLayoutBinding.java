/*
 * Holds the user order fragment's views. The top bar is wrapped in an XjTopBarLayoutBinding, not
 * the toolbar bindings used by the other screens. There is also a status bar view, and a
 * pull-refresh list with its empty view. All are found once by id in the given root, and nothing
 * is bound to data.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.vichms.health.suffer.R;

/**
 * fm_user_order_layout 的绑定
 */
public class FmUserOrderLayoutBinding extends ViewDataBinding {
    public final XjTopBarLayoutBinding topBarBinding;
    public final View statusBar;
    public final QMUIPullRefreshLayout pullRefresh;
    public final RecyclerView recyclerView;
    public final QMUIEmptyView emptyView;

    public FmUserOrderLayoutBinding(View root) {
        super(root);
        topBarBinding = new XjTopBarLayoutBinding(root.findViewById(R.id.top_bar_binding));
        statusBar = root.findViewById(R.id.status_bar);
        pullRefresh = root.findViewById(R.id.pull_refresh);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
