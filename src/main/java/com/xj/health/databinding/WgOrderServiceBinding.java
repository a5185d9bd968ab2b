/*
 * Holds the RecyclerView of the service-options layout, found once from the root view; nothing is
 * bound here, so callers attach its adapter and data.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;

/**
 * wg_order_service 的绑定：可选服务列表
 */
public class WgOrderServiceBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public WgOrderServiceBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
