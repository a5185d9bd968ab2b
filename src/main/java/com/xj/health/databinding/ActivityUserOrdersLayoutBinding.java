/*
 * Holds only the user orders screen's toolbar. It wraps the included layout, found by id, in its
 * own toolbar binding and has no other fields.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;

/**
 * activity_user_orders_layout 的绑定
 */
public class ActivityUserOrdersLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding toolbarLayout;

    public ActivityUserOrdersLayoutBinding(View root) {
        super(root);
        toolbarLayout = new XjCommonToolbarBinding(root.findViewById(R.id.toolbar_layout));
    }
}
