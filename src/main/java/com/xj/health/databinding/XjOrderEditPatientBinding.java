/*
 * Binds the patient part of the order form to a PatientVM. The title is one-way and five inputs
 * are two-way. The name, ID-card and age hints follow model fields, and the relation input is
 * shown or gone. Sex is not observed: setVm reads it once to check a radio button, and every later
 * change is written back to the model.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.widget.PatientVM;
import com.xj.health.module.order.widget.Sex;

/**
 * xj_order_edit_patient 的绑定：患者信息的输入（提示随 VM 变）、性别、与主账号的关系
 */
public class XjOrderEditPatientBinding extends ViewDataBinding {
    public final TextView title;
    public final EditText nameInput;
    public final EditText idCardInput;
    public final EditText ageInput;
    public final EditText phoneInput;
    public final EditText relationInput;
    public final RadioGroup sexGroup;
    private PatientVM vm;

    public XjOrderEditPatientBinding(View root) {
        super(root);
        title = root.findViewById(R.id.title);
        nameInput = root.findViewById(R.id.name_input);
        idCardInput = root.findViewById(R.id.id_card_input);
        ageInput = root.findViewById(R.id.age_input);
        phoneInput = root.findViewById(R.id.phone_input);
        relationInput = root.findViewById(R.id.relation_input);
        sexGroup = root.findViewById(R.id.sex_group);
    }

    public PatientVM getVm() {
        return vm;
    }

    public void setVm(PatientVM vm) {
        this.vm = vm;
        bindText(title, vm.getTitle());
        bindTextTwoWay(nameInput, vm.getName());
        bindTextTwoWay(idCardInput, vm.getId());
        bindTextTwoWay(ageInput, vm.getAge());
        bindTextTwoWay(phoneInput, vm.getPhoneNum());
        bindTextTwoWay(relationInput, vm.getRelation());
        // The hints come from observable model fields, so the prompt text can change while the
        // form is open.
        observe(vm.getNameHint(), () -> nameInput.setHint(vm.getNameHint().get()));
        observe(vm.getIdCardHint(), () -> idCardInput.setHint(vm.getIdCardHint().get()));
        observe(vm.getAgeHint(), () -> ageInput.setHint(vm.getAgeHint().get()));
        observe(vm.getRelationVisible(), () -> relationInput.setVisibility(vm.getRelationVisible().get() ? View.VISIBLE : View.GONE));
        // Any sex other than FEMALE, including null, checks the male button.
        sexGroup.check(vm.getSex() == Sex.FEMALE ? R.id.sex_female : R.id.sex_male);
        // The listener is installed after the initial check, so on the first bind that check does
        // not call setSex. Any id other than sex_female maps to MALE.
        sexGroup.setOnCheckedChangeListener((group, id) -> vm.setSex(id == R.id.sex_female ? Sex.FEMALE : Sex.MALE));
    }
}
