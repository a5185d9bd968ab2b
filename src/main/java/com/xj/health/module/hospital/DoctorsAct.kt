/*
 * Lists doctors through a DoctorVM built lazily from this activity and its intent. loadData sets
 * the title if one exists, then starts the load. A tap either selects a doctor in select mode or
 * opens the doctor.
 */
package com.xj.health.module.hospital

import com.xj.health.common.uikit.ListAct
import com.xj.health.module.hospital.vm.DoctorVM

/**
 * 医生列表
 */
class DoctorsAct : ListAct() {
    private val vmLazy = lazy { DoctorVM(this, intent) }
    override fun loadData() {
        if (mVM.hasTitle()) {
            title = mVM.titleText()
        }
        // The adapter is bound only inside the load callback, after data is ready.
        mVM.load {
            bind()
        }
    }

    override fun needDivider(): Boolean = false
    private val mVM: DoctorVM
        get() = vmLazy.value

    override fun onItemClick(position: Int) {
        if (mVM.isSelectMode()) {
            mVM.selectDoctor(position)
            return
        }
        mVM.openDoctor(position)
    }

    private fun bind() {
        bindAdapter { it?.adapter = mVM.adapter() }
    }
}
