/*
 * Displays a medical-record section by inflating its layout into this view through data binding
 * and filling it from a MedicalPhotoWidget.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.databinding.WgOrderMedicalRecordBinding

class MedicalRecordView : FrameLayout {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    private var mBinding: WgOrderMedicalRecordBinding? = null
    private fun initView() {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.wg_order_medical_record, this, true
        )

    }

    /**
     * Hands the widget's photos to the photo view and forces that view visible on every call,
     * whatever state the layout gave it.
     */
    fun bind(vm: MedicalPhotoWidget) {
        mBinding?.vm = vm
        mBinding?.photoView?.bind(vm.photos)
        mBinding?.photoView?.visibility = View.VISIBLE
    }
}
