/*
 * Shows one doctor's details from DoctorDetailVM through data binding. The title, the bound layout
 * and the detail view all read doctorInfo(). The consult button is only active when canVideo is
 * true.
 */
package com.xj.health.module.hospital

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivityExpertDetailLayoutBinding
import com.xj.health.module.hospital.vm.DoctorDetailVM

/**
 * 医生详情
 */
class ExpertDetailAct : XJActivity() {
    private val vmLazy = lazy { DoctorDetailVM(this, intent) }
    private val mVM: DoctorDetailVM
        get() = vmLazy.value
    private var binding: ActivityExpertDetailLayoutBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must be set before the calls below, which all go through it.
        binding = DataBindingUtil.setContentView<ActivityExpertDetailLayoutBinding>(
            this@ExpertDetailAct, R.layout.activity_expert_detail_layout
        )
        initActionBar(binding?.toolbarLayout?.toolbar)
        title = mVM.doctorInfo()?.name
        binding?.setDoctorInfo(mVM.doctorInfo())
        binding?.expertDetailView?.bind(mVM.doctorInfo())
        // A null doctorInfo also takes the else branch. That branch sets no click listener, so the
        // button stays inert with the disabled background.
        if (mVM.doctorInfo()?.canVideo == true) {
            binding?.consultBtn?.setOnClickListener(mVM.consultClickListener())
            binding?.consultBtn?.text = mVM.consultText().get()
        } else {
            binding?.consultBtn?.setBackgroundResource(R.drawable.xj_common_btn_bg_no_radius_disable)
            binding?.consultBtn?.text = "暂停咨询"
        }
    }
}
