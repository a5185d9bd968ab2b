/*
 * Binds a home service card to a ServiceDescVM by copying its name and brief into two text views.
 * The container and the image are only looked up, so the caller sets the card's click and picture.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.vichms.health.suffer.R;
import com.xj.health.module.home.widget.ServiceDescVM;

/**
 * wg_home_service_des_layout 的绑定
 */
public class WgHomeServiceDesLayoutBinding extends ViewDataBinding {
    public final QMUIFrameLayout serviceContainer;
    public final ImageView serviceImage;
    public final TextView serviceName;
    public final TextView serviceBrief;
    private ServiceDescVM vm;

    public WgHomeServiceDesLayoutBinding(View root) {
        super(root);
        serviceContainer = root.findViewById(R.id.service_container);
        serviceImage = root.findViewById(R.id.service_image);
        serviceName = root.findViewById(R.id.service_name);
        serviceBrief = root.findViewById(R.id.service_brief);
    }

    public ServiceDescVM getVm() {
        return vm;
    }

    public void setVm(ServiceDescVM vm) {
        this.vm = vm;
        // A null vm clears both texts instead of failing, so passing null resets a card to empty
        // labels.
        serviceName.setText(vm == null ? null : vm.getName());
        serviceBrief.setText(vm == null ? null : vm.getBrief());
    }
}
