/*
 * Holds a fragment's pull-to-refresh container, its list and an empty view, each found by id in
 * the given root. Nothing is bound here, so the caller sets the adapter, the refresh listener and
 * when the empty view shows.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.vichms.health.suffer.R;

/**
 * fm_medic_expert_layout 的绑定
 */
public class FmMedicExpertLayoutBinding extends ViewDataBinding {
    public final QMUIPullRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final QMUIEmptyView emptyView;

    public FmMedicExpertLayoutBinding(View root) {
        super(root);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
