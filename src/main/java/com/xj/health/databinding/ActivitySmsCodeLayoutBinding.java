/*
 * Binds the SMS code step to a LoginVM. setVm links the phone hint and the resend label one way,
 * and the code field through bindTextTwoWay. It also ties the enabled state of both buttons to
 * their own flags and sets one click listener per button.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.user.viewModel.LoginVM;

/**
 * activity_sms_code_layout 的绑定
 */
public class ActivitySmsCodeLayoutBinding extends ViewDataBinding {
    public final Toolbar topBar;
    public final TextView phoneTips;
    public final EditText codeEdit;
    public final Button resendButton;
    public final Button nextButton;
    private LoginVM vm;

    public ActivitySmsCodeLayoutBinding(View root) {
        super(root);
        topBar = root.findViewById(R.id.top_bar);
        phoneTips = root.findViewById(R.id.phone_tips);
        codeEdit = root.findViewById(R.id.code_edit);
        resendButton = root.findViewById(R.id.resend_button);
        nextButton = root.findViewById(R.id.next_button);
    }

    public LoginVM getVm() {
        return vm;
    }

    /**
     * vm must be non-null; every link here is taken from its getters at call time.
     */
    public void setVm(LoginVM vm) {
        this.vm = vm;
        bindText(phoneTips, vm.getMPhoneTips());
        bindTextTwoWay(codeEdit, vm.getMCode());
        bindText(resendButton, vm.getMSmsBtnText());
        // The resend button's label and its enabled state come from separate fields, so each can
        // change without the other.
        bindEnabled(resendButton, vm.getMSmsBtnState());
        resendButton.setOnClickListener(vm.getOnGetSmsClick());
        bindEnabled(nextButton, vm.getMNextEnable());
        nextButton.setOnClickListener(vm.getOnSmsNextClick());
    }
}
