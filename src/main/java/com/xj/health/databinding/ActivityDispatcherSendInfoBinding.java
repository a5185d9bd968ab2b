/*
 * Finds the activity_dispatcher_send_info views. When setVm is called, it links them to a
 * DispatcherSendVM: the two inputs to its look time and tips fields, and the submit button to its
 * click listener.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.ui.DispatcherSendVM;

/**
 * activity_dispatcher_send_info 的绑定
 */
public class ActivityDispatcherSendInfoBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding includeToolbar;
    public final EditText lookTimeInput;
    public final EditText lookTipsInput;
    public final Button submitButton;
    private DispatcherSendVM vm;

    public ActivityDispatcherSendInfoBinding(View root) {
        super(root);
        includeToolbar = new XjCommonToolbarBinding(root.findViewById(R.id.include_toolbar));
        lookTimeInput = root.findViewById(R.id.look_time_input);
        lookTipsInput = root.findViewById(R.id.look_tips_input);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public DispatcherSendVM getVm() {
        return vm;
    }

    /**
     * The VM must not be null; calling again binds the inputs to the new VM's fields and replaces
     * the button's listener.
     */
    public void setVm(DispatcherSendVM vm) {
        this.vm = vm;
        bindTextTwoWay(lookTimeInput, vm.getLookTime());
        bindTextTwoWay(lookTipsInput, vm.getLookTips());
        submitButton.setOnClickListener(vm.getOnSubmitClick());
    }
}
