/*
 * Finds the activity_expert_summary_layout toolbar, content input and submit button. In setVm, it
 * links the input to a SummaryVM's content, sets the input's hint and sets the submit listener.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.ui.SummaryVM;

/**
 * activity_expert_summary_layout 的绑定
 */
public class ActivityExpertSummaryLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding toolbarBinding;
    public final EditText contentInput;
    public final Button submitButton;
    private SummaryVM vm;

    public ActivityExpertSummaryLayoutBinding(View root) {
        super(root);
        toolbarBinding = new XjCommonToolbarBinding(root.findViewById(R.id.toolbar_binding));
        contentInput = root.findViewById(R.id.content_input);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public SummaryVM getVm() {
        return vm;
    }

    public void setVm(SummaryVM vm) {
        this.vm = vm;
        bindTextTwoWay(contentInput, vm.content());
        // The hint is read once, from the root view's context; a later change in the VM does not
        // reach the input unless setVm runs again.
        contentInput.setHint(vm.hint(getRoot().getContext()));
        submitButton.setOnClickListener(vm.getOnSubmitClick());
    }
}
