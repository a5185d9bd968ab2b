/*
 * Binds the registration screen to a RegisterVM. After the constructor finds the avatar, phone
 * label, name field and submit button, setVm links the phone label through bindText and the name
 * field through bindTextTwoWay, then sets the avatar and submit click listeners.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.user.RegisterVM;

/**
 * activity_register_user_layout 的绑定
 */
public class ActivityRegisterUserLayoutBinding extends ViewDataBinding {
    public final ImageView avatar;
    public final TextView phoneText;
    public final EditText nameInput;
    public final Button submitButton;
    private RegisterVM vm;

    public ActivityRegisterUserLayoutBinding(View root) {
        super(root);
        avatar = root.findViewById(R.id.avatar);
        phoneText = root.findViewById(R.id.phone_text);
        nameInput = root.findViewById(R.id.name_input);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public RegisterVM getVm() {
        return vm;
    }

    /**
     * vm must be non-null; each link is taken from its getters at call time.
     */
    public void setVm(RegisterVM vm) {
        this.vm = vm;
        bindText(phoneText, vm.getMPhone());
        // The name field is the only view here the user edits, and it is the only one passed to
        // the two-way variant.
        bindTextTwoWay(nameInput, vm.getMName());
        avatar.setOnClickListener(vm.getOnAvatarClick());
        submitButton.setOnClickListener(vm.getOnSubmitClick());
    }
}
