/*
 * Holds the four entry views of the local service panel, found by id in the given root. They are
 * plain Views with nothing bound, so the caller attaches each click handler.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;

/**
 * wg_local_service_layout 的绑定
 */
public class WgLocalServiceLayoutBinding extends ViewDataBinding {
    public final View xjDelegate;
    public final View xjExpert;
    public final View xjCheck;
    public final View xjAssess;

    public WgLocalServiceLayoutBinding(View root) {
        super(root);
        xjDelegate = root.findViewById(R.id.xj_delegate);
        xjExpert = root.findViewById(R.id.xj_expert);
        xjCheck = root.findViewById(R.id.xj_check);
        xjAssess = root.findViewById(R.id.xj_assess);
    }
}
