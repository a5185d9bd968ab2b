/*
 * Backs the hospital row of an order edit list. layout registers xj_order_edit_hospital under the
 * HOSPITAL type. initData loads hospital data and the order type into one lazily built
 * OrderHospitalVM, and bind hands that same VM to the row's HospitalInfoView.
 */
package com.xj.health.module.order.vm

import android.content.Context
import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.BindLayout
import com.xj.health.module.order.OrderType
import com.xj.health.module.order.widget.HospitalInfoView
import com.xj.health.module.order.widget.OrderHospitalVM

class EditHospitalModel
    (private val context: Context) : EditModel {

    private val mVM by lazy {
        OrderHospitalVM(context)
    }

    fun getContext(): Context {
        return context
    }

    fun getLevel(): String? {
        // Returns an empty string while the level is hidden; otherwise it returns the stored
        // level, which may be null.
        return if (mVM.levelVisible.get()) mVM.level.get() else ""
    }

    private var hospitalInfo: OrderHospitalInfo? = null

    override fun layout(layout: BindLayout) {
        layout.bind(type(), R.layout.xj_order_edit_hospital)
    }

    override fun type(): Int {
        return EditType.HOSPITAL.value
    }

    fun initData(hospital: OrderHospitalInfo?,orderType:String) {
        mVM.hospitalName.set(hospital?.hospitalName)
        // isCheck is true only when orderType equals OrderType.CHECK.value.
        mVM.isCheck.set(TextUtils.equals(orderType,OrderType.CHECK.value))
        mVM.setOrderType(orderType)
        mVM.setExpertLevel(hospital?.expertLevel)
        // Keeps the raw input so getMHospitalInfo returns it, even when it is null.
        hospitalInfo = hospital
    }

    override fun bind(holder: BaseViewHolder?) {
        holder?.getView<HospitalInfoView>(R.id.xj_hospital)?.bind(mVM)
    }

    fun getMHospitalInfo(): OrderHospitalInfo? {
        return hospitalInfo
    }

}
