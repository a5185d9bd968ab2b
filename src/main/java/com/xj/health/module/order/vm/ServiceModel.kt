/*
 * Supplies the service-selection row of an order edit list. It turns a ServiceList into
 * ServiceData items for ServiceView and keeps the chosen ids in selectedIds. Ids from
 * addSelectedIds, default items and changes reported by the view all feed that one list, and
 * getSelectedServices maps it back to IndexService entries.
 */
package com.xj.health.module.order.vm

import android.content.Context
import com.chad.library.adapter.base.BaseViewHolder
import com.common.data.index.IndexService
import com.common.data.order.ServiceList
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.BindLayout
import com.xj.health.module.order.adapter.ServiceData
import com.xj.health.module.order.widget.ServiceView
import com.xj.health.module.user.data.UserData2

class ServiceModel(private val context: Context) : EditModel {


    private var serviceList: ServiceList? = null
    private var items: List<ServiceData>? = null
    /**
     * May hold the same id more than once, since setServiceList adds default ids on each call;
     * removeAll then drops every copy of an id at once.
     */
    private val selectedIds = ArrayList<Int>()

    override fun type(): Int {
        return EditType.SERVICE.value
    }

    override fun layout(layout: BindLayout) {
        layout.bind(EditType.SERVICE.value, R.layout.xj_order_edit_select_service)
    }

    /**
     * The view callback adds the id when add is true and removes it otherwise, so selectedIds
     * follows what ServiceView reports after each bind.
     */
    override fun bind(holder: BaseViewHolder?) {

        val view = holder?.getView<ServiceView>(R.id.xj_service)
        items?.let { servies ->
            view?.bind(servies) { id, add ->

                if (add) {
                    selectedIds.add(id)
                } else {
                    selectedIds.removeAll { it == id }
                }

            }
        }
    }


    /**
     * Call addSelectedIds before this, because the pass below only marks ids already stored when
     * it runs. For example, with stored id 5 and default id 2, items 2 and 5 both end up selected,
     * but only item 2 is disabled.
     */
    fun setServiceList(serviceList: ServiceList?) {
        this.serviceList = serviceList
        // Items with isDefault == 1 start selected and get isEnabled = false; all others start
        // unselected with isEnabled = true.
        items = serviceList?.serviceList?.map { index ->

            val isSelected = index.isDefault == 1
            if (isSelected) {
                selectedIds.add(index.id)
            }

            return@map ServiceData(id = index.id, name = index.name
                    ?: "", isSelected = isSelected, text = buildServiceText(index), isEnabled = !isSelected)
        }

        // Non-default items take their selection from previously stored ids
        if (selectedIds.isNotEmpty()) {
            items?.forEach { data ->
                if (!data.isSelected) {
                    data.isSelected = isSelected(data.id)
                }
            }
        }
    }

    /**
     * Users for whom isVip is true get an empty price part, which leaves only the brief text.
     */
    private fun getPriceDesc(service: IndexService): String {
        if (UserData2.MemberChecker.isVip(context)) {
            return ""
        }

        return context.getString(R.string.xj_order_service_des, service.price)
    }

    private fun isSelected(id: Int): Boolean {
        return selectedIds.contains(id)
    }

    fun addSelectedIds(ids: List<Int>) {
        selectedIds.addAll(ids)
    }

    /**
     * Yields the brief text, two spaces, then the price text; a null brief becomes empty.
     */
    private fun buildServiceText(service: IndexService): String {
        return "${service.breif
                ?: ""}  ${getPriceDesc(service)}"
    }

    /**
     * Keeps the order of the server list, not the order of selection, and returns null when no
     * list has been set.
     */
    fun getSelectedServices(): List<IndexService>? {
        return serviceList?.serviceList?.filter { selectedIds.contains(it.id) }
    }

}
