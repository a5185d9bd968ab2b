/*
 * Holds the VIP product screen's toolbar and list, found by id in the given root. A VipProductVM
 * can be stored and read back, but no view is bound to it, so the caller sets up the list's
 * adapter and the toolbar.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;
import com.xj.health.module.vip.VipProductVM;

/**
 * activity_vip_product_layout 的绑定
 */
public class ActivityVipProductLayoutBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;
    private VipProductVM vm;

    public ActivityVipProductLayoutBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public VipProductVM getVm() {
        return vm;
    }

    public void setVm(VipProductVM vm) {
        this.vm = vm;
    }
}
