/*
 * Lists orders from UserOrderVM in a pull-to-refresh recycler, with an empty view that covers the
 * loading and error states. initData creates the view model once and starts a fetch. initView
 * wires pull-to-refresh to that same fetch and wires item taps to showDoctorDetail. Each fetch
 * result either shows an error with a retry button or binds the view model's data. The adapter is
 * installed on the first success, and later successes replace its data. The view model is the
 * shared state, so every path goes through orderVM and does nothing while it is null.
 */
package com.xj.health.module.medic

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.common.uikit.XJFragment
import com.xj.health.module.order.adapter.UserOrderAdapter
import com.xj.health.module.order.vm.UserOrderVM
import com.xj.health.databinding.FmMedicExpertLayoutBinding

class ExpertMedicFM : XJFragment<FmMedicExpertLayoutBinding>() {

    companion object {
        fun newInstance() = ExpertMedicFM()
    }

    override fun getLayoutId() = R.layout.fm_medic_expert_layout

    private var orderVM: UserOrderVM? = null


    override fun initData() {
        // An existing view model is kept across repeated initData calls rather than rebuilt.
        if (orderVM == null) {
            context?.let {
                orderVM = UserOrderVM(it)
            }
        }
        getBinding()?.emptyView?.setLoadingShowing(true)
        requestOrders()
    }

    override fun lazyLoadData() {
    }

    override fun initView() {
        getBinding()?.refreshLayout?.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveTarget(offset: Int) {

            }

            override fun onMoveRefreshView(offset: Int) {

            }

            override fun onRefresh() {
                requestOrders()
            }
        })
        context?.let {
            val rcView = getBinding()?.recyclerView
            RecyclerHelper.setup(context = it, recyclerView = rcView, isDividerLine = false)
            // Taps report the adapter position, which the view model resolves to a doctor detail.
            rcView?.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    orderVM?.showDoctorDetail(position)
                }
            })
        }
    }

    private fun requestOrders() {
        // The callback receives a non-null message on failure and null on success, which selects
        // the error or bind path.
        orderVM?.getList { err ->
            if (err != null) {
                showError(err)
            } else {
                bindOrderList()
            }
        }
    }

    private fun showError(err: String) {
        getBinding()?.emptyView?.let {
            it.setLoadingShowing(false)
            // The pull spinner is stopped here as well, because this path is reached from
            // pull-to-refresh as well as from the first load and retries.
            getBinding()?.refreshLayout?.finishRefresh()
            it.show("出错了", err)
            it.setButton("立即重试", View.OnClickListener { v ->
                reloadOrders()
            })
        }
    }

    private fun bindOrderList() {
        // The first success installs the view model's adapter, with an empty-layout view inflated
        // against the recycler's parent. Later successes push videoShowData into the existing
        // adapter, but only when it is a UserOrderAdapter.
        if (getBinding()?.recyclerView?.adapter == null) {
            val adapter = orderVM?.videoAdapter
            (getBinding()?.recyclerView?.parent as? ViewGroup)?.let { parent ->
                adapter?.setEmptyView(R.layout.xj_order_empty_view, parent)
            }
            getBinding()?.recyclerView?.adapter = adapter
        } else {
            (getBinding()?.recyclerView?.adapter as? UserOrderAdapter)?.let {
                val datas = orderVM?.videoShowData
                it.setNewData(datas)
            }
        }
        getBinding()?.refreshLayout?.finishRefresh()
        getBinding()?.emptyView?.hide()
    }

    /**
     * Retry shows the loading state again before refetching, so the error view is replaced while
     * the request runs.
     */
    private fun reloadOrders() {
        getBinding()?.emptyView?.setLoadingShowing(true)
        requestOrders()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
