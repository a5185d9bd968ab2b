/*
 * Shows a list of orders that the host fragment or activity pushes in. The host registers a
 * refresh callback through addCallback, and that callback runs on pull-to-refresh and on the error
 * retry button. The host then answers through bind or error. bind keeps the raw list for click
 * lookups, maps each OrderBody to a display item, creates or refills the adapter, and stops the
 * loading and refresh indicators.
 */
package com.xj.health.module.order.ui

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.common.data.order.OrderBody
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.common.uikit.XJFragment
import com.xj.health.databinding.FmOrderListLayoutBinding
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.adapter.AdminOrderAdapter

class OrderListFM : XJFragment<FmOrderListLayoutBinding>() {

    override fun getLayoutId(): Int = R.layout.fm_order_list_layout
    private var mCallback:(()->Unit)? = null
    /**
     * These are the raw orders from the last bind. Item clicks index into this list by adapter
     * position, which lines up because the mapped list keeps the same order.
     */
    private var mData:List<OrderBody>? = null
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {

    }
    companion object{
        fun newInstance():Fragment{
            return OrderListFM()
        }
    }
    private fun showLoading(){
        binding?.emptyView?.show(true)
        binding?.emptyView?.setTitleText("加载中")
    }
    override fun initView() {
        context?.let {
            RecyclerHelper.setup(context = it,recyclerView = binding?.recyclerView)

            binding?.pullRefreshLayout?.setOnPullListener(object :QMUIPullRefreshLayout.OnPullListener{
                override fun onMoveRefreshView(offset: Int) {
                }

                override fun onMoveTarget(offset: Int) {
                }

                override fun onRefresh() {
                    // Nothing happens until the host has called addCallback.
                    mCallback?.let { it() }
                }

            })

            binding?.recyclerView?.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                ) {
                    Logger.d("order list on item click ---->index=${position} data list size=${mData?.size ?: 0}")
                    Logger.d("find order id --->${mData?.getOrNull(position)?.orderId}")
                    // getOrNull ignores a position past the stored list, so a click at position 3
                    // with two orders opens nothing.
                    mData?.getOrNull(position)?.orderId?.let { orderId ->
                        Logger.d("now for detail orderId ---->${orderId}")
                        context?.let { ctx ->
                            OrderPageLauncher.openOrderDetail(ctx,orderId)
                        }
                    }
                }
            })

         // The loading state stays visible until bind hides it or error replaces it.
         showLoading()
        }
    }

    override fun lazyLoadData() {
        Logger.d("OrderListFM  ---->lazyLoadData")
        // This replays the last list given to bind, if there is one. Before the first bind it does
        // nothing.
        mData?.let {
            bind(it)
        }
    }

    fun addCallback(callback:() -> Unit){
        mCallback = callback
    }

    fun bind(list:List<OrderBody>?){
        mData = list
        context?.let { ctx->
            val orders = list?.map { OrderItemMapper.map(body = it,context = ctx)  }
            // The first bind builds the adapter and attaches the empty layout to the recycler's
            // parent. Later binds only swap the data in that same adapter.
            when(binding?.recyclerView?.adapter){
                null->{
                    // A null list becomes an empty mutable list, so the adapter starts with no
                    // rows and shows its empty layout.
                    val adapter = AdminOrderAdapter((orders?: emptyList()).toMutableList()).apply {
                        (binding?.recyclerView?.parent as? ViewGroup)?.let {
                            setEmptyView(R.layout.xj_order_empty_view,it)
                        }
                    }
                    binding?.recyclerView?.adapter = adapter
                }
                else->{
                    val adapter = binding?.recyclerView?.adapter as? AdminOrderAdapter
                    adapter?.setNewData(orders)
                }
            }
        }
        // This runs even when context is null, so the refresh and loading indicators stop whether
        // or not the list changed.
        binding?.pullRefreshLayout?.finishRefresh()
        binding?.emptyView?.hide()
    }

    fun error(error:String){
        binding?.pullRefreshLayout?.finishRefresh()
        binding?.emptyView?.let {
            // The error title, message and retry button appear only while the empty view reports
            // loading. Otherwise only the refresh indicator is stopped.
            if(it.isLoading){
                it.setLoadingShowing(false)
                it.show("出错了",error)
                // Retry reuses the same host callback as pull-to-refresh.
                it.setButton("立即重试",View.OnClickListener {
                    mCallback?.let { it() }
                })
            }
        }
    }
}
