/*
 * Finds the activity_medic_tab_layout toolbar, QMUI tab segment and ViewPager. It attaches no view
 * model and does not connect the tab segment to the pager.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.vichms.health.suffer.R;

/**
 * activity_medic_tab_layout 的绑定
 */
public class ActivityMedicTabLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding toolbarBinding;
    public final QMUITabSegment tabSegment;
    public final ViewPager viewPager;

    public ActivityMedicTabLayoutBinding(View root) {
        super(root);
        toolbarBinding = new XjCommonToolbarBinding(root.findViewById(R.id.toolbar_binding));
        tabSegment = root.findViewById(R.id.tab_segment);
        viewPager = root.findViewById(R.id.view_pager);
    }
}
