/*
 * Loads the doctors of the department named in the intent through a DoctorPresenter. load stores
 * the callback and then sends the request. onList replaces mList and fires the callback, after
 * which the caller builds a fresh adapter. Positions index into mList: select mode hands the
 * doctor back to the order, otherwise the doctor's detail page opens. onDetail is ignored.
 */
package com.xj.health.module.hospital.vm

import android.content.Context
import android.content.Intent
import com.common.data.hospital.Doctor
import com.common.data.hospital.DoctorList
import com.common.presentation.hospital.DoctorPresenter
import com.common.presentation.hospital.DoctorUI
import com.xj.health.application.AppNavigator
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.hospital.adapter.DoctorsAdapter
import kotlinx.coroutines.Dispatchers

/**
 * 一个科室的医生（"depart_name"）；"order_change_expert" 时点一位医生就是为订单选他
 */
class DoctorVM(context: Context, intent: Intent) : ViewModel(context), DoctorUI {
    private val mDepart = intent.getStringExtra("depart_name")
    private val isChange = intent.getBooleanExtra("order_change_expert", false)
    private val mPresenter by lazy { DoctorPresenter(Dispatchers.Main, this) }
    private var mList: List<Doctor> = emptyList()
    private var mCallback: (() -> Unit)? = null

    fun hasTitle() = !mDepart.isNullOrEmpty()

    fun titleText() = mDepart

    fun load(callback: () -> Unit) {
        mCallback = callback
        // A null department name is sent as an empty string.
        mPresenter.getDoctorList(mDepart.orEmpty())
    }

    fun isSelectMode() = isChange

    fun selectDoctor(position: Int) {
        // An out-of-range position is ignored. isAppoint is true here, so the doctor passed back
        // has showTimeInList true, unlike the list rows.
        mList.getOrNull(position)?.let { AppNavigator.changeOrderExpert(context, DoctorInfoVM.create(it, true, false)) }
    }

    fun openDoctor(position: Int) {
        mList.getOrNull(position)?.let { AppNavigator.LinkOpener.openDoctorDetail(context, it, false) }
    }

    /**
     * Each call builds a new adapter from the current mList; before onList arrives, that list is
     * empty.
     */
    fun adapter() = DoctorsAdapter(mList.map { DoctorInfoVM.create(it, false, false) })

    override fun onList(list: DoctorList?) {
        // A null result or a null inner list both become an empty list.
        mList = list?.list.orEmpty()
        mCallback?.invoke()
    }

    override fun onDetail(doctor: Doctor?) {
    }
}
