/*
 * Backs a hospital picker for an order, loading departments and then hospitals through
 * HospitalPresenter, which answers through onDeparts and onHospitals. startLoad must run first; it
 * stores a callback that onHospitals invokes while no adapter exists, so the caller can then build
 * one with createAdapter. departId, deptList and hospitalList are shared between the loading
 * callbacks, the header's department clicks and getSelectedInfo. Check orders skip departments and
 * request hospitals with a null id.
 */
package com.xj.health.module.hospital.vm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.common.data.hospital.DeptList
import com.common.data.hospital.Hospital
import com.common.data.hospital.HospitalList
import com.common.presentation.hospital.HospitalPresenter
import com.common.presentation.hospital.HospitalUI
import com.xj.health.application.AppNavigator
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.hospital.SearchAct
import com.xj.health.module.hospital.SearchType
import com.xj.health.module.hospital.adapter.HospitalAdapter
import com.xj.health.module.hospital.adapter.HospitalInfoVM
import com.xj.health.module.hospital.widget.HotHeaderView
import com.xj.health.module.order.OrderType
import com.xj.health.module.order.vm.OrderHospitalInfo
import com.xj.health.module.order.vm.OrderHospitalInfoFactory
import kotlinx.coroutines.Dispatchers

class HospitalVM(context: Context, intent: Intent) : ViewModel(context), HospitalUI {
    var mOrderType: String = OrderType.EXPERT.value
    /**
     * Defaults to 0 when the extra is absent; a positive value skips the department fetch and the
     * header.
     */
    private val useDepartId = intent.getIntExtra("depart_id", 0)

    init {
        // Throws NullPointerException if the intent has no "order_type" extra.
        mOrderType = intent.getStringExtra("order_type")!!
    }

    var isFromChange = intent.getBooleanExtra("order_change_hospital", false)

    private var deptList: DeptList? = null
    private var hospitalList: HospitalList? = null
    private var departId = 0
    private var adapter: HospitalAdapter? = null
    private var loadCallback: (() -> Unit)? = null

    private val presenter by lazy { HospitalPresenter(Dispatchers.Main, this) }

    override fun onDeparts(deptList: DeptList?) {
        // Only the first department's hospitals are requested; with an empty list nothing is
        // fetched and departId stays as it was.
        deptList ?: return
        this.deptList = deptList
        DeptListHolder.store(deptList)
        deptList.list.firstOrNull()?.let { dept ->
            departId = dept.id
            presenter.getHospital(dept.id)
        }
    }

    override fun onHospitals(list: HospitalList?) {
        hospitalList = list
        // Without an adapter yet, the caller is told to build one
        adapter?.setNewData(hospitals()) ?: loadCallback?.invoke()
    }

    /**
     * Returns null for a position outside the loaded list or before any list arrives.
     */
    fun getHospital(position: Int): Hospital? = hospitalList?.list?.getOrNull(position)

    private fun hospitals() = hospitalList?.list?.map { HospitalInfoVM(it.logo, it.name, it.brief) } ?: emptyList()
    private fun departments() = DeptListHolder.build(context, deptList?.list)
    private fun isCheckOrder() = TextUtils.equals(mOrderType, OrderType.CHECK.value)

    private fun go() = AppNavigator.LinkOpener.open(context, true, mOrderType, isFromChange)

    private fun department(id: Int) {
        showProgress(true)
        presenter.getHospital(id)
    }

    fun startLoad(callback: (() -> Unit)?) {
        loadCallback = callback
        // For example, with depart_id 5 and no check order, the cached departments are reused and
        // hospitals of department 5 are requested.
        when {
            isCheckOrder() -> presenter.getHospital(null)
            useDepartId > 0 -> {
                deptList = DeptListHolder.cached()
                departId = useDepartId
                presenter.getHospital(useDepartId)
            }
            // A cached department list avoids a network request for departments.
            DeptListHolder.cached() != null -> onDeparts(DeptListHolder.cached())
            else -> presenter.getDepts()
        }
    }

    fun getSelectedInfo(position: Int): OrderHospitalInfo? {
        val hospital = hospitalList?.list?.getOrNull(position)
        if (isCheckOrder())
            return hospital?.let { OrderHospitalInfoFactory.create(it) }
        // Returns null when departId matches no loaded department, such as when depart_id was
        // given but nothing was cached.
        val dept = deptList?.list?.firstOrNull { it.id == departId } ?: return null
        return hospital?.let { OrderHospitalInfoFactory.create(it, dept) }
    }

    fun createAdapter(): HospitalAdapter {
        val ad = HospitalAdapter(hospitals())
        if (useDepartId <= 0) {
            HotHeaderView(context).apply {
                setSearchClick(View.OnClickListener {
                    SearchAct.start(this@HospitalVM.context, SearchType.HOSPITAL, Bundle().apply {
                        putBoolean("order_change_hospital", isFromChange)
                        putString("order_type", mOrderType)
                    })
                })
                // A positive id selects that department and reloads its hospitals with a progress
                // indicator; any other id opens a link through go instead.
                if (isCheckOrder()) showCheckMode() else setHotDepts(departments()) { id ->
                    if (id > 0) {
                        departId = id
                        department(id)
                    } else {
                        go()
                    }
                }
                ad.addHeaderView(this)
            }
        }
        // Kept so later onHospitals results refresh this adapter instead of invoking the load
        // callback.
        adapter = ad
        return ad
    }
}
