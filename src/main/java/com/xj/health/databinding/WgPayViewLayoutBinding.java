/*
 * Holds the RecyclerView of the pay layout, found once from the root view; no model is bound here,
 * so callers supply its adapter.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;

/**
 * wg_pay_view_layout 的绑定
 */
public class WgPayViewLayoutBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public WgPayViewLayoutBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
