/*
 * Finds the activity_manager_record_layout views. In setVm, it links the content input to a
 * RecordVM, sets the input's hint, shows or removes the signature block and sets the submit
 * listener.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.manager.vm.RecordVM;

/**
 * activity_manager_record_layout 的绑定
 */
public class ActivityManagerRecordLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding toolbarBinding;
    public final EditText contentInput;
    public final View signatureLayout;
    public final TextView signatureText;
    public final ImageView signatureImage;
    public final Button submitButton;
    private RecordVM vm;

    public ActivityManagerRecordLayoutBinding(View root) {
        super(root);
        toolbarBinding = new XjCommonToolbarBinding(root.findViewById(R.id.toolbar_binding));
        contentInput = root.findViewById(R.id.content_input);
        signatureLayout = root.findViewById(R.id.signature_layout);
        // signatureText and signatureImage are found here but not set by setVm.
        signatureText = root.findViewById(R.id.signature_text);
        signatureImage = root.findViewById(R.id.signature_image);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public RecordVM getVm() {
        return vm;
    }

    public void setVm(RecordVM vm) {
        this.vm = vm;
        bindTextTwoWay(contentInput, vm.content());
        contentInput.setHint(vm.hint(getRoot().getContext()));
        // Visibility is decided once here: GONE takes the block out of the layout, and a later
        // change in showSignature takes effect only when setVm runs again.
        signatureLayout.setVisibility(vm.showSignature() ? View.VISIBLE : View.GONE);
        submitButton.setOnClickListener(vm.getOnSubmitClick());
    }
}
