/*
 * Pairs a view model for the form's hospital and expert level with a LinearLayout that binds that
 * model.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.xj.health.application.AppNavigator
import com.xj.health.common.vm.ViewModel
import com.xj.health.databinding.XjOrderEditHospitalBinding
import com.xj.health.module.order.OrderType

/**
 * 填单选的医院和专家级别；更换医院去这类订单的医院列表（选中后由 OrderEvent 带回）
 */
class OrderHospitalVM(context: Context) : ViewModel(context) {
    val hospitalName = ObservableField<String>()
    val level = ObservableField<String>()
    val levelVisible = ObservableBoolean(false)
    val isCheck = ObservableBoolean(false)
    /**
     * The type is expert until setOrderType is called, and the change click uses this value.
     */
    private var mOrderType = OrderType.EXPERT.value

    /**
     * Opens the hospital list for the current order type.
     */
    val onChangeClick = View.OnClickListener { AppNavigator.openOrder(context, 0, mOrderType, true) }

    fun setOrderType(orderType: String) {
        mOrderType = orderType
        // The level is shown for every type except check and assess.
        levelVisible.set(!TextUtils.equals(orderType, OrderType.CHECK.value) && !TextUtils.equals(orderType, OrderType.ASSESS.value))
    }

    fun setExpertLevel(expertLevel: String?) = level.set(expertLevel)
}

class HospitalInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var mVM: OrderHospitalVM? = null

    fun bind(vm: OrderHospitalVM) {
        // Binding the same model again is skipped, so no second binding is created.
        if (mVM === vm) return
        mVM = vm
        XjOrderEditHospitalBinding(this).vm = vm
    }
}
