/*
 * Finds the activity_order_confirm_and_pay views and, in setVm, binds the order info and pay state
 * texts to a ConfirmVM's values.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.vm.ConfirmVM;
import com.xj.health.module.order.widget.ConfirmServiceView;
import com.xj.health.module.pay.widget.PayView;

/**
 * activity_order_confirm_and_pay 的绑定：订单、支付状态、服务和支付方式
 */
public class ActivityOrderConfirmAndPayBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding includeToolbar;
    public final ConfirmServiceView confirmService;
    public final PayView payView;
    public final TextView orderInfo;
    public final TextView payState;
    private ConfirmVM vm;

    /**
     * The toolbar is an included layout, so it is wrapped in its own XjCommonToolbarBinding found
     * by include_toolbar.
     */
    public ActivityOrderConfirmAndPayBinding(View root) {
        super(root);
        includeToolbar = new XjCommonToolbarBinding(root.findViewById(R.id.include_toolbar));
        confirmService = root.findViewById(R.id.confirm_service);
        payView = root.findViewById(R.id.pay_view);
        orderInfo = root.findViewById(R.id.order_info);
        payState = root.findViewById(R.id.pay_state);
    }

    public ConfirmVM getVm() {
        return vm;
    }

    /**
     * Only the two TextViews are bound; confirmService and payView get nothing from the VM here,
     * and the VM must not be null.
     */
    public void setVm(ConfirmVM vm) {
        this.vm = vm;
        bindText(orderInfo, vm.getOrderInfo());
        bindText(payState, vm.getPayState());
    }
}
