/*
 * Binds an order confirmation service block to a CServiceVM. Whenever the observed total fires,
 * the total text is rewritten and the list's adapter, if any, is told to redraw.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.widget.CServiceVM;

/**
 * wg_order_confirm_service 的绑定：合计变了，服务列表跟着刷新
 */
public class WgOrderConfirmServiceBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final TextView totalText;
    private CServiceVM vm;

    public WgOrderConfirmServiceBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
        totalText = root.findViewById(R.id.total_text);
    }

    public CServiceVM getVm() {
        return vm;
    }

    public void setVm(CServiceVM vm) {
        this.vm = vm;
        // A null vm is stored but binds nothing, leaving the views as they were.
        if (vm == null) return;
        observe(vm.getTotal(), () -> {
            totalText.setText(vm.getTotal().get());
            // If no adapter has been set yet, only the total text changes and the list is skipped.
            if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
        });
    }
}
