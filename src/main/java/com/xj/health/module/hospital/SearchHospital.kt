/*
 * Drives a hospital search screen. doSearch either clears the rows or asks HospitalPresenter to
 * search, and the presenter answers through onHospitals, which stores hospitalList and fires
 * mCallback. hospitalList is the state that the other methods share. bind reads it only when it
 * builds a new adapter, and onHospitals never touches the adapter. A tap on a row maps the
 * hospital at that position to order info, then either changes the hospital of an existing order
 * or opens an order page.
 */
package com.xj.health.module.hospital

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.common.data.hospital.Dept
import com.common.data.hospital.DeptList
import com.common.data.hospital.HospitalList
import com.common.presentation.hospital.HospitalPresenter
import com.common.presentation.hospital.HospitalUI
import com.xj.health.application.AppNavigator
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.hospital.adapter.HospitalAdapter
import com.xj.health.module.hospital.adapter.HospitalInfoVM
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.vm.OrderHospitalInfoFactory

import kotlinx.coroutines.Dispatchers

class SearchHospital(context: Context, intent: Intent, override var mCallback: (() -> Unit)?)
    : ViewModel(context), HospitalUI, SearchVMInterface {

    /**
     * onItemClick reads its flags from here; when the intent has no search_bundle this is null,
     * and every tap then launches an order page with an empty order type.
     */
    private val bundle: Bundle? = intent.getBundleExtra("search_bundle")
    private var adapter: HospitalAdapter? = null
    private var hospitalList: HospitalList? = null
    /**
     * Built on first use with Dispatchers.Main and this screen as its HospitalUI, so onHospitals
     * and onDeparts are its callbacks.
     */
    private val mHospital by lazy {
        HospitalPresenter(Dispatchers.Main, this@SearchHospital)
    }

    override fun bind(recyclerView: RecyclerView?) {
        recyclerView?.adapter = createAdapter()
    }

    override fun doSearch(key: String) {
        // An empty key clears the visible rows but keeps hospitalList, so a later tap still
        // resolves against the previous results.
        if (key.isEmpty()) {
            adapter?.run {
                setNewData(listOf())
            }
        } else {
            mHospital.searchHospital(key)
        }
    }

    override fun onHospitals(list: HospitalList?) {
        hospitalList = list
        mCallback?.invoke()
    }

    override fun onDeparts(deptList: DeptList?) {

    }

    /**
     * The position indexes the last stored list. A position out of range, or a null from the
     * factory, ends the tap with no effect.
     */
    override fun onItemClick(position: Int) {
        val item = hospitalList?.list?.getOrNull(position) ?: return
        val info = OrderHospitalInfoFactory.create(item, Dept(0, ""))
                ?: return
        // Only an explicit true switches the hospital of the order; a missing bundle or flag opens
        // a new order page.
        if (bundle?.getBoolean("order_change_hospital") == true) {
            AppNavigator.changeOrderHospital(context, info)
        } else {
            OrderPageLauncher.launch(context, info, (bundle?.getString("order_type") ?: ""))
        }

    }

    private fun createAdapter(): HospitalAdapter {
        val adapter = HospitalAdapter(getHospitalsData())
        this.adapter = adapter
        return adapter
    }


    private fun getHospitalsData(): List<HospitalInfoVM> {
        return hospitalList?.run {
            list?.map {
                HospitalInfoVM(it.logo , it.name , it.brief)
            } ?: emptyList()
        } ?: emptyList()
    }

}
