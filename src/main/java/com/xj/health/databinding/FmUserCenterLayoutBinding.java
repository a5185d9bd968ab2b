/*
 * Holds the user center fragment's top bar, wrapped in its own binding from the included layout,
 * plus a list and a status bar placeholder view. Every field is set once in the constructor, and
 * nothing is bound.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;

/**
 * fm_user_center_layout 的绑定
 */
public class FmUserCenterLayoutBinding extends ViewDataBinding {
    public final XjQmuiTopBarBinding topBar;
    public final RecyclerView recyclerView;
    public final View statusBarPlaceholder;

    public FmUserCenterLayoutBinding(View root) {
        super(root);
        topBar = new XjQmuiTopBarBinding(root.findViewById(R.id.top_bar));
        recyclerView = root.findViewById(R.id.recycler_view);
        statusBarPlaceholder = root.findViewById(R.id.status_bar_placeholder);
    }
}
