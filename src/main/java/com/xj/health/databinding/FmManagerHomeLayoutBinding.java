/*
 * Holds the manager home fragment's views: a top bar wrapped in its own binding, a search area, a
 * tab segment, a pager and a status bar view. Each is found by id in the given root, and none is
 * bound to data.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.vichms.health.suffer.R;

/**
 * fm_manager_home_layout 的绑定
 */
public class FmManagerHomeLayoutBinding extends ViewDataBinding {
    public final XjQmuiTopBarBinding topBar;
    public final View searchLayout;
    public final QMUITabSegment tabSegment;
    public final ViewPager viewPager;
    public final View statusBarView;

    public FmManagerHomeLayoutBinding(View root) {
        super(root);
        topBar = new XjQmuiTopBarBinding(root.findViewById(R.id.top_bar));
        searchLayout = root.findViewById(R.id.search_layout);
        // Field names differ from the ids here: tabSegment uses order_tab_segment, and viewPager
        // uses order_view_pager.
        tabSegment = root.findViewById(R.id.order_tab_segment);
        viewPager = root.findViewById(R.id.order_view_pager);
        statusBarView = root.findViewById(R.id.status_bar_view);
    }
}
