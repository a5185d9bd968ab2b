/*
 * Finds the activity_order_edit_layout toolbar, RecyclerView and submit button, and in setVm gives
 * the button the EditVM's submit listener.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.vm.EditVM;

/**
 * activity_order_edit_layout 的绑定：填单列表和提交按钮
 */
public class ActivityOrderEditLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding includeToolbar;
    public final RecyclerView recyclerView;
    public final Button submitButton;
    private EditVM vm;

    public ActivityOrderEditLayoutBinding(View root) {
        super(root);
        includeToolbar = new XjCommonToolbarBinding(root.findViewById(R.id.include_toolbar));
        recyclerView = root.findViewById(R.id.recycler_view);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public EditVM getVm() {
        return vm;
    }

    /**
     * setVm does not touch the RecyclerView. The VM must not be null, and a second call replaces
     * the button's listener.
     */
    public void setVm(EditVM vm) {
        this.vm = vm;
        submitButton.setOnClickListener(vm.getOnSubmitListener());
    }
}
