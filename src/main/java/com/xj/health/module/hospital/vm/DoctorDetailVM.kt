/*
 * Builds the doctor-detail page from its intent. The doctor JSON is parsed into a Doctor and then
 * a DoctorInfoVM, and the button label is fixed by the change flag. A click either hands the
 * doctor back as the order's new expert or opens the order page for him. A missing "doctor" extra
 * leaves mInfo null, and the click then does nothing.
 */
package com.xj.health.module.hospital.vm

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.ObservableField
import com.common.data.hospital.Doctor
import com.google.gson.Gson
import com.xj.health.application.AppNavigator
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.order.OrderPageLauncher

/**
 * 医生详情（"doctor" 为医生 JSON）：咨询即下这位专家的视频订单；为订单换专家时（"order_change_expert"）按钮是选他
 */
class DoctorDetailVM(context: Context, intent: Intent) : ViewModel(context) {
    private val isChange = intent.getBooleanExtra("order_change_expert", false)
    /**
     * create is called with isAppoint false and priceHidden false, so the price is kept and
     * showTimeInList is false.
     */
    private val mInfo = intent.getStringExtra("doctor")?.let { DoctorInfoVM.create(Gson().fromJson(it, Doctor::class.java), false, false) }
    private val mConsultText = ObservableField(if (isChange) "选择该专家" else "视频咨询")

    fun doctorInfo() = mInfo

    fun consultText() = mConsultText

    fun consultClickListener() = View.OnClickListener {
        mInfo?.let { if (isChange) AppNavigator.changeOrderExpert(context, it) else OrderPageLauncher.open(context, it) }
    }
}
