/*
 * Lists hospital departments from the list cached in DeptListHolder and routes a tap according to
 * the "next" intent extra. When it is true, the tap opens an order for that department; otherwise
 * it opens the department by name. Rows and clicks both index the same cached list, so positions
 * line up as long as that cache is unchanged.
 */
package com.xj.health.module.hospital

import com.xj.health.application.AppNavigator
import com.xj.health.common.uikit.ListAct
import com.xj.health.module.hospital.adapter.DepartItem
import com.xj.health.module.hospital.adapter.DepartListAdapter
import com.xj.health.module.hospital.vm.DeptListHolder
import com.xj.health.module.order.OrderType

/**
 * 科室列表
 */
class DepartAct : ListAct() {
    /**
     * Read once on first access; false when the extra is absent.
     */
    private val isForHospitalLazy = lazy {
        intent.getBooleanExtra("next", false)
    }
    private var orderType: String? = null
    private var changeHospital = false
    override fun loadData() {
        // May be null; the click handler then falls back to OrderType.EXPERT.value.
        orderType = intent.getStringExtra("order_type")
        changeHospital = intent.getBooleanExtra("order_change_hospital", false)
        bindAdapter { it?.adapter = buildAdapter() }
    }

    private fun buildAdapter(): DepartListAdapter {
        // No cache yields an empty adapter, and every item gets false as its second argument.
        return DepartListAdapter(
            DeptListHolder.cached()?.list?.map { dept ->
                DepartItem(dept.name, false, dept.id)
            } ?: emptyList()
        )
    }

    private val isForHospital: Boolean
        get() = isForHospitalLazy.value

    override fun onItemClick(position: Int) {
        if (isForHospital) {
            // getOrNull makes a tap beyond the cached list's size do nothing.
            DeptListHolder.cached()?.list?.getOrNull(position)?.let { dept ->
                AppNavigator.openOrder(
                    this@DepartAct, dept.id, orderType ?: OrderType.EXPERT.value, changeHospital
                )
            }
        } else {
            DeptListHolder.cached()?.list?.getOrNull(position)?.let { dept ->
                AppNavigator.openDepartment(this@DepartAct, dept.name)
            }
        }
    }
}
