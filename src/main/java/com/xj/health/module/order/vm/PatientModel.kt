/*
 * Backs the patient row of an order edit list, keeping form state in one lazily created PatientVM
 * that bind passes to the row's PatientInfoView. initPatient prefills that VM and setAssessInfo
 * replaces its title, hints and relation text. getPatientInfo copies the VM into a new Patient.
 */
package com.xj.health.module.order.vm

import android.content.Context
import com.chad.library.adapter.base.BaseViewHolder
import com.common.data.order.Patient
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.BindLayout
import com.xj.health.module.order.widget.PatientInfoView
import com.xj.health.module.order.widget.PatientVM

class PatientModel(context: Context) : EditModel {

    private val mVM by lazy {
        PatientVM(context)
    }

    fun canSubmit(): Boolean {
        return mVM.canSubmit()
    }

    fun getIdCard(): String? {
        return mVM.id.get()
    }

    override fun bind(holder: BaseViewHolder?) {
        holder?.getView<PatientInfoView>(R.id.xj_patient)?.bind(mVM)
    }

    /**
     * Builds a fresh Patient on every call, so the caller's changes never reach the VM.
     */
    fun getPatientInfo(): Patient {
        return Patient().also {
            it.age = mVM.age.get()
            it.idCard = mVM.id.get()
            it.name = mVM.name.get()
            it.sex = mVM.sex.toString()
            it.relation = mVM.relation.get()
            it.phoneNum = mVM.phoneNum.get()

            // The Patient is saved through RelationHelper only when its relation passes isValid;
            // otherwise it is just returned.
            if (RelationHelper.isValid(it.relation)) {
                RelationHelper.save(it)
            }
        }
    }

    fun setAssessInfo() {
        mVM.apply {
            title.set("健康评估人信息")
            nameHint.set("请输入评估人姓名")
            idCardHint.set("请输入评估人身份证号")
            ageHint.set("请输入评估人年龄")
            relation.set("评估人与主账号关系")
        }
    }

    override fun layout(layout: BindLayout) {
        layout.bind(type(), R.layout.xj_order_edit_patient)
    }

    override fun type(): Int {
        return EditType.PATIENT.value
    }

    /**
     * A null patient leaves the form unchanged, and age is never prefilled here.
     */
    fun initPatient(patient: Patient?) {
        patient?.also {
            mVM.name.set(it.name)
            mVM.id.set(it.idCard)
            // The relation row is made visible only when the patient has a relation; otherwise its
            // visibility is left as it was.
            it.relation?.let {
                mVM.relation.set(it)
                mVM.relationVisible.set(true)
            }
            mVM.phoneNum.set(it.phoneNum)
        }
    }
}
