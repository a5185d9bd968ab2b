/*
 * Holds the two images of the resubmit-data layout. setVm only decides whether the second image is
 * shown and never loads either image, so callers fill both views.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.widget.ResubmitDataVM;

/**
 * xj_order_resubmit_data_layout 的绑定：有第二张图时才显示第二张
 */
public class XjOrderResubmitDataLayoutBinding extends ViewDataBinding {
    public final ImageView firstImageView;
    public final ImageView secondImageView;
    private ResubmitDataVM vm;

    public XjOrderResubmitDataLayoutBinding(View root) {
        super(root);
        firstImageView = root.findViewById(R.id.first_image_view);
        secondImageView = root.findViewById(R.id.second_image_view);
    }

    public ResubmitDataVM getVm() {
        return vm;
    }

    public void setVm(ResubmitDataVM vm) {
        this.vm = vm;
        // The second image is visible only when vm is non-null and has a second image; a null vm
        // or a null image gives GONE.
        secondImageView.setVisibility(vm != null && vm.getSecondImage() != null ? View.VISIBLE : View.GONE);
    }
}
