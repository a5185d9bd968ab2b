/*
 * Finds the activity_login_layout views and, in setVm, links them to a LoginVM. The phone and code
 * inputs go to its phone and code fields. The tips text and the code button's label and enabled
 * state follow its values. Click listeners go on the code button, the login button and the
 * protocol text.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.user.viewModel.LoginVM;

/**
 * activity_login_layout 的绑定
 */
public class ActivityLoginLayoutBinding extends ViewDataBinding {
    public final EditText phoneInput;
    public final TextView phoneTips;
    public final EditText smsCodeInput;
    public final Button getCodeButton;
    public final CheckBox protocolCheck;
    public final TextView protocolText;
    public final Button loginButton;
    private LoginVM vm;

    public ActivityLoginLayoutBinding(View root) {
        super(root);
        phoneInput = root.findViewById(R.id.phone_input);
        phoneTips = root.findViewById(R.id.phone_tips);
        smsCodeInput = root.findViewById(R.id.sms_code_input);
        getCodeButton = root.findViewById(R.id.get_code_button);
        // setVm binds nothing to protocolCheck, so its checked state is not part of this VM
        // wiring.
        protocolCheck = root.findViewById(R.id.protocol_check);
        protocolText = root.findViewById(R.id.protocol_text);
        loginButton = root.findViewById(R.id.login_button);
    }

    public LoginVM getVm() {
        return vm;
    }

    public void setVm(LoginVM vm) {
        this.vm = vm;
        bindTextTwoWay(phoneInput, vm.getMPhone());
        bindText(phoneTips, vm.getMPhoneTips());
        bindTextTwoWay(smsCodeInput, vm.getMCode());
        bindText(getCodeButton, vm.getMSmsBtnText());
        // The get-code button takes both its text and its enabled state from the VM, so its label
        // and clickability are controlled there.
        bindEnabled(getCodeButton, vm.getMSmsBtnState());
        getCodeButton.setOnClickListener(vm.getOnGetSmsClick());
        bindEnabled(loginButton, vm.getMNextEnable());
        loginButton.setOnClickListener(vm.getOnSmsNextClick());
        protocolText.setOnClickListener(vm.getOnProtocolClick());
    }
}
