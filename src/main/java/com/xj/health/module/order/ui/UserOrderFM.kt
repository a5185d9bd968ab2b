/*
 * Fragment that lists the user's orders with pull-to-refresh. initData creates a UserOrderVM and
 * starts a load. Every load goes through doLoad, whose callback either shows an error with a retry
 * button or fills the list. The first successful load attaches the view model's adapter along with
 * an empty view, and later loads only hand it new data. Reloads come from pulling, retry,
 * autoRefresh and a REFRESH_USER_ORDER event, which is received between initView and
 * onDestroyView.
 */
package com.xj.health.module.order.ui

import android.view.View
import android.view.ViewGroup
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUINotchHelper
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.common.uikit.XJFragment
import com.xj.health.databinding.FmUserOrderLayoutBinding
import com.xj.health.module.order.adapter.UserOrderAdapter
import com.xj.health.module.order.vm.UserOrderVM
import com.orhanobut.logger.Logger
import com.xj.health.module.main.MainEvent
import com.xj.health.module.main.MainEventType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserOrderFM : XJFragment<FmUserOrderLayoutBinding>() {

    /**
     * Internal so the item click listener can reach it. It stays null until initData runs with a
     * context.
     */
    internal var viewModel: UserOrderVM? = null

    /**
     * Read only in initView, so it must be set before the view is built to hide the top bar and
     * the status bar view.
     */
    var hiddenBar = false

    companion object FACTORY {

        fun newInstance() = UserOrderFM()
    }

    override fun initData() {
        // An existing view model is kept across repeated calls. Without a context none is made,
        // and doLoad then does nothing.
        if (viewModel == null && context != null) {
            viewModel = UserOrderVM(context!!)
        }
        binding()?.emptyView?.setLoadingShowing(true)
        doLoad()
    }

    private fun refreshListView() {
        val adapter = binding()?.recyclerView?.adapter

        // No adapter yet means this is the first successful load, so the empty view is attached
        // inside the recycler's parent before the adapter is set. Later loads only pass showData
        // to the existing adapter.
        if (adapter == null) {
            val listAdapter = viewModel?.adapter
            (binding()?.recyclerView?.parent as? ViewGroup)?.let {
                listAdapter?.setEmptyView(R.layout.xj_order_empty_view, it)
            }
            binding()?.recyclerView?.adapter = listAdapter
        } else {
            (binding()?.recyclerView?.adapter as? UserOrderAdapter)?.setNewData(viewModel?.showData)
        }
        // Ends both the pull spinner and the initial loading view, whichever branch updated the
        // list.
        binding()?.pullRefresh?.finishRefresh()
        binding()?.emptyView?.hide()
    }

    private fun doLoad() {
        // A null error means success. Any non-null value, even an empty one, is shown as a
        // failure.
        viewModel?.getList { error ->
            if (error != null) {
                showError(error)
            } else {
                refreshListView()
            }
        }
    }

    override fun initView() {
        binding()?.topBarBinding?.topBarLayout?.visibility = if (hiddenBar) View.GONE else View.VISIBLE
        binding()?.statusBar?.visibility = if (hiddenBar) View.GONE else View.VISIBLE
        binding()?.topBarBinding?.topBar?.setTitle(R.string.xj_tab_order)
        binding()?.pullRefresh?.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {

            override fun onMoveTarget(offset: Int) {

            }

            override fun onMoveRefreshView(offset: Int) {

            }

            override fun onRefresh() {
                doLoad()
            }
        })
        context?.let { context ->
            if (QMUINotchHelper.hasNotch(activity)) {
                val height = QMUIDisplayHelper.getStatusBarHeight(context)
                // On notched screens the status bar view takes the real status bar height. A
                // height of 0 keeps the layout's own height.
                if (height > 0) {
                   binding()?.statusBar?.layoutParams?.height = height
                }
            }
            val recyclerView = binding()?.recyclerView
            RecyclerHelper.setup(context, recyclerView, false)
            // Row taps are passed to the view model's detail with the tapped position.
            recyclerView?.addOnItemTouchListener(UserOrderItemClickListener(context, this@UserOrderFM))
        }
        // Registered here and unregistered in onDestroyView, so events only arrive while the view
        // exists.
        EventBus.getDefault().register(this)

    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /** 订单有变化时刷新（主页标签和我的订单页） */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: MainEvent) {
        // Any other event type is ignored.
        if (event.type == MainEventType.REFRESH_USER_ORDER) autoRefresh()
    }

    private fun reLoad() {
        binding()?.emptyView?.setLoadingShowing(true)
        doLoad()
    }

    private fun showError(error: String?) {
        binding()?.emptyView?.apply {
            setLoadingShowing(false)
            show("出错了", error)
            // Retry shows the loading state again before it reloads.
            setButton("立即重试") { reLoad() }
        }
    }

    override fun lazyLoadData() {
    }

    override fun getLayoutId() = R.layout.fm_user_order_layout

    fun autoRefresh() {
        // Unlike reLoad, no loading view is shown, so the current list stays visible while it
        // refreshes.
        Logger.d("do user order autoRefresh")
        doLoad()
    }
}
