/*
 * Binds the hospital part of the order form to an OrderHospitalVM: the hospital name, the change
 * button and the expert-level radio group. The level is stored as the text of the checked radio
 * button and flows both ways. A model level checks the button whose label matches it, and checking
 * a button writes that label back into the model.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.widget.OrderHospitalVM;

/**
 * xj_order_edit_hospital 的绑定：医院名、更换医院、专家级别（选中的按钮文字即级别）
 */
public class XjOrderEditHospitalBinding extends ViewDataBinding {
    public final TextView hospitalName;
    public final View changeHospital;
    public final RadioGroup levelGroup;
    private OrderHospitalVM vm;

    public XjOrderEditHospitalBinding(View root) {
        super(root);
        hospitalName = root.findViewById(R.id.hospital_name);
        changeHospital = root.findViewById(R.id.change_hospital);
        levelGroup = root.findViewById(R.id.level_group);
    }

    public OrderHospitalVM getVm() {
        return vm;
    }

    public void setVm(OrderHospitalVM vm) {
        this.vm = vm;
        bindText(hospitalName, vm.getHospitalName());
        changeHospital.setOnClickListener(vm.getOnChangeClick());
        // The sense is inverted here: when isCheck is true, the change button is GONE.
        observe(vm.isCheck(), () -> changeHospital.setVisibility(vm.isCheck().get() ? View.GONE : View.VISIBLE));
        observe(vm.getLevelVisible(), () -> levelGroup.setVisibility(vm.getLevelVisible().get() ? View.VISIBLE : View.GONE));
        // Matching compares the exact label text, so a level that matches no button leaves the
        // current check unchanged. Every child is cast to RadioButton, so the group must contain
        // only radio buttons.
        observe(vm.getLevel(), () -> {
            for (int i = 0; i < levelGroup.getChildCount(); i++) {
                RadioButton button = (RadioButton) levelGroup.getChildAt(i);
                if (button.getText().toString().equals(vm.getLevel().get())) button.setChecked(true);
            }
        });
        // Checking a button from the observer above fires this listener, which writes the same
        // label back. For example, level "A" checks the button labelled "A", and the listener then
        // sets "A" again.
        levelGroup.setOnCheckedChangeListener((group, id) -> vm.getLevel().set(((RadioButton) group.findViewById(id)).getText().toString()));
    }
}
