/*
 * Shows orders in tabs over a pager of OrderListFM pages. There are three pages (pending,
 * wait-finish, finished) when AppState.hasWaitFinishOrders is true, and two otherwise. Each load
 * goes through AdminHomeVM. On success, bind() hands each order list to the page at the matching
 * index; on failure, every page gets the error text. Every page also receives a callback that
 * reruns doLoadData, so a page can trigger a reload.
 */
package com.xj.health.module.manager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.common.data.order.OrderBody
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUINotchHelper
import com.vichms.health.suffer.R
import com.xj.health.common.AppState
import com.xj.health.common.uikit.XJFragment
import com.xj.health.databinding.FmManagerHomeLayoutBinding
import com.xj.health.module.hospital.SearchAct
import com.xj.health.module.main.MainPagerAdapter
import com.xj.health.module.order.ui.OrderListFM

/**
 * description: 我的订单
 */
class AdminHomeFM : XJFragment<FmManagerHomeLayoutBinding>() {

    companion object {

        fun newInstance(): AdminHomeFM {
            return AdminHomeFM()
        }
    }

    /**
     * Built on first access with context!!, so touching it before the fragment is attached throws.
     */
    private val mVM by lazy { AdminHomeVM(context!!) }

    override fun lazyLoadData() {
        doLoadData()
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_manager_home_layout
    }

    override fun initView() {
        getBinding()?.topBar?.qmuiTopBar?.setTitle("我的订单")

        getBinding()?.searchLayout?.setOnClickListener {
            SearchAct.startOrderSearch(context)
        }

        // The tab order (pending, wait, finish) must match the pager indices used by bind();
        // without wait-finish orders, the finished tab sits at index 1.
        context?.let {
            val colorNormal = ContextCompat.getColor(it, R.color.xj_black_1e)
            val colorSelected = ContextCompat.getColor(it, R.color.xj_main_color)
            val tab = getBinding()?.tabSegment?.tabBuilder()?.setColor(colorNormal, colorSelected)
            val pending = tab?.setText("  待处理  ")?.build(it)
            val wait = tab?.setText("  待完成  ")?.build(it)
            val finish = tab?.setText("  已完成  ")?.build(it)
            getBinding()?.tabSegment?.apply {
                if (AppState.hasWaitFinishOrders(context)) {
                    addTab(pending).addTab(wait).addTab(finish)
                } else {
                    addTab(pending).addTab(finish)
                }
            }
        }
        // Pages are created after the tabs, and setupWithViewPager is passed false so the tabs
        // added above are not rebuilt from adapter titles.
        initPager()
        // On notched screens the placeholder view is sized to the status bar; a height of zero or
        // less leaves it unchanged.
        if (QMUINotchHelper.hasNotch(activity)) {
            val statusBarHeight = QMUIDisplayHelper.getStatusBarHeight(context)
            if (statusBarHeight > 0) {
                getBinding()?.statusBarView?.layoutParams?.height = statusBarHeight
            }
        }
    }


    /**
     * Public reload entry that takes the same path as the first load.
     */
    fun autoRefresh() {
        Logger.d("get refresh admin list")
        doLoadData()
    }

    private fun doLoadData() {
        // Handlers are registered on each call and replace the previous ones in the view model, so
        // only the latest load's callbacks fire.
        mVM.setOnFail {
            bindFail(it)
        }
        mVM.load {
            bind()
        }
    }

    /**
     * Sends the error to up to three pages, and each page also gets a reload callback; the as?
     * casts skip any index that does not yield an OrderListFM.
     */
    private fun bindFail(error: String) {
        val pagerAdapter = getBinding()?.viewPager?.adapter as? MainPagerAdapter
        (pagerAdapter?.getFragment(0) as? OrderListFM)?.apply {
            this.addCallback {
                doLoadData()
            }
            error(error)
        }

        (pagerAdapter?.getFragment(1) as? OrderListFM)?.apply {
            this.addCallback { doLoadData() }
            error(error)
        }

        (pagerAdapter?.getFragment(2) as? OrderListFM)?.apply {
            this.addCallback { doLoadData() }
            error(error)
        }
    }

    /**
     * Example: with wait-finish orders, indices 0, 1 and 2 get the waiting, wait-finish and
     * finished lists. Without them, index 1 gets the finished list and the wait-finish list is not
     * shown.
     */
    private fun bind() {
        doBind(0, mVM.mData?.waitOrderList)

        context?.let {
            if (AppState.hasWaitFinishOrders(it)) {
                doBind(1, mVM.mData?.waitFinishOrderList)
                doBind(2, mVM.mData?.finishOrderList)
            } else {
                doBind(1, mVM.mData?.finishOrderList)
            }
        }
    }

    /**
     * A missing page is logged and skipped. Any exception is logged and swallowed, so one failing
     * page does not stop bind() from reaching the next.
     */
    private fun doBind(index: Int, list: MutableList<OrderBody>?) {
        try {
            val pagerAdapter = getBinding()?.viewPager?.adapter as? MainPagerAdapter
            val fm = (pagerAdapter?.getFragment(index) as? OrderListFM)
            if (fm == null) {
                Logger.d("do bind fail  fm is null")
                return
            }
            fm.apply {
                addCallback {
                    doLoadData()
                }
                bind(list)
            }
        } catch (e: Exception) {
            Logger.d(e.localizedMessage)
        }
    }

    /**
     * The page count must equal the tab count from initView; both are decided by the same AppState
     * check.
     */
    private fun initPager() {
        context?.let {
            val fragments = mutableListOf<Fragment>()
            fragments.add(OrderListFM.newInstance())
            fragments.add(OrderListFM.newInstance())
            if (AppState.hasWaitFinishOrders(it)) {
                fragments.add(OrderListFM.newInstance())
            }
            val pagerAdapter = MainPagerAdapter(fragments, childFragmentManager)
            getBinding()?.viewPager?.adapter = pagerAdapter
            getBinding()?.viewPager?.apply {
                getBinding()?.tabSegment?.setupWithViewPager(this, false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
