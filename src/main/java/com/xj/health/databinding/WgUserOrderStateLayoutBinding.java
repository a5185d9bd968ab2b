/*
 * Shows an order's state line and up to five action buttons from an OrderStateVM. The constructor
 * collects the buttons in a fixed order. setVm builds a model array in that same order, so index i
 * of one matches index i of the other. A null button model hides its view and clears its listener.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.widget.OrderStateVM;
import com.xj.health.module.order.widget.StateButton;

/**
 * wg_user_order_state_layout 的绑定：状态提示，按钮随 vm 里的按钮显示和点击
 */
public class WgUserOrderStateLayoutBinding extends ViewDataBinding {
    public final TextView tvOrderState;
    /**
     * The order is detail, evaluate doctor, evaluate assistant, delete, resubmit; it must stay
     * aligned with getTrace, getFeedbackDoctor, getFeedbackLooker, getDelete and getReSubmit in
     * setVm.
     */
    private final View[] buttons;
    private OrderStateVM vm;

    public WgUserOrderStateLayoutBinding(View root) {
        super(root);
        tvOrderState = root.findViewById(R.id.tv_order_state);
        buttons = new View[]{root.findViewById(R.id.xj_user_order_state_detail), root.findViewById(R.id.xj_user_order_evaluate_doctor),
                root.findViewById(R.id.xj_user_order_evaluate_assistant), root.findViewById(R.id.xj_user_order_state_del),
                root.findViewById(R.id.xj_user_order_state_resubmit)};
    }

    public OrderStateVM getVm() {
        return vm;
    }

    public void setVm(OrderStateVM vm) {
        this.vm = vm;
        // Either a null vm or null text from the model hides the state line entirely.
        String text = vm == null ? null : vm.getText();
        tvOrderState.setText(text);
        tvOrderState.setVisibility(text == null ? View.GONE : View.VISIBLE);
        // For a null vm, an array of five nulls hides every button. Either array's length must
        // equal buttons.length, or the loop below reads past its end.
        StateButton[] models = vm == null ? new StateButton[5] : new StateButton[]{vm.getTrace(), vm.getFeedbackDoctor(),
                vm.getFeedbackLooker(), vm.getDelete(), vm.getReSubmit()};
        for (int i = 0; i < buttons.length; i++) {
            StateButton model = models[i];
            buttons[i].setVisibility(model == null ? View.GONE : View.VISIBLE);
            // Setting a null listener stops a hidden button from still firing a model left over
            // from an earlier setVm. For example, if vm.getDelete() is null, buttons[3] becomes
            // GONE and has no listener.
            buttons[i].setOnClickListener(model == null ? null : model::onClick);
        }
    }
}
