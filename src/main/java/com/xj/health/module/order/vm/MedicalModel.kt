/*
 * A form row for medical files: binding hands the shared MedicalPhotoWidget to the row's
 * MedicalRecordView.
 */
package com.xj.health.module.order.vm

import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.BindLayout
import com.xj.health.module.order.widget.MedicalPhotoWidget
import com.xj.health.module.order.widget.MedicalRecordView

/**
 * 病历资料（或体检报告、调查问卷）一行
 */
class MedicalModel(val widget: MedicalPhotoWidget) : EditModel {
    override fun layout(layout: BindLayout) = layout.bind(type(), R.layout.xj_order_edit_medical)

    override fun type() = EditType.MEDICAL.value

    override fun bind(holder: BaseViewHolder?) {
        // Does nothing if the holder or the view is missing.
        holder?.getView<MedicalRecordView>(R.id.xj_medical)?.bind(widget)
    }
}
