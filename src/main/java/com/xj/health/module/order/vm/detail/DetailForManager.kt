/*
 * Builds the manager's view of an order's details. While the order is waiting for review, it keeps
 * the base content and adds refuse and approve buttons at the bottom. Otherwise it lists the
 * review outcome and hides the bottom bar. For rejected orders with showQyAdmin == 1, it also
 * lists the common reject item. Approving sends a check request through ManagerPresenter, whose
 * onCheckResult callback shows a success message and reloads via doRefresh.
 */
package com.xj.health.module.order.vm.detail

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.common.data.order.CheckOrderParams
import com.common.presentation.order.ManagerPresenter
import com.common.presentation.order.ManagerUI
import com.vichms.health.suffer.R
import com.xj.health.module.order.OrderUtils
import com.xj.health.module.order.adapter.DetailItem
import com.xj.health.module.order.OrderPageLauncher
import kotlinx.coroutines.Dispatchers

class DetailForManager(context: Context, intent: Intent) : OrderDetailVM(context, intent),
    ManagerUI {

    /**
     * Lazy, so the presenter is only built on the first approve tap; it runs on the main
     * dispatcher and reports back to this class as ManagerUI.
     */
    private val mPresenter: ManagerPresenter by lazy { ManagerPresenter(Dispatchers.Main, this) }

    /**
     * Recomputed from mData on every read, so it reflects the latest refresh; a null mData yields
     * an empty list.
     */
    override val contentList: List<DetailItem> get() {
        if (mData != null && OrderUtils.isWaitingCheck(mData!!)) {
            return super.contentList
        }
        val list = mutableListOf<DetailItem>()
        val item = DetailItem()
        // A null isCheck adds no outcome item; 1 means approved, and any other value shows the
        // failure title with checkFailReason as its text.
        if (mData?.isCheck != null) {
            if (mData?.isCheck == 1) {
                item.title = "审核通过"
                item.desc = "此订单已审核通过"
            } else {
                item.title = "审核失败"
                item.desc = mData?.checkFailReason
            }
            list.add(item)
        }
        // For example, isCheck 0 on a rejected order with showQyAdmin 1 gives two items: the
        // failure item, then the reject item.
        if (mData != null && OrderUtils.isRejected(mData!!) && mData?.showQyAdmin == 1) {
            commonReject()?.let { list.add(it) }
        }

        return list


    }

    override fun addBottomControl(parent: FrameLayout?) {
        if (mData != null && OrderUtils.isWaitingCheck(mData!!)) {
            if (parent != null) {
                parent.addBottom(managerView())
            }
        } else {
            // Also taken when mData is still null, so the bar stays hidden until data arrives.
            parent?.visibility = View.GONE
        }
    }

    override fun onCheckResult() {
        showSuccess("审核通过")
        doRefresh()
    }

    private fun managerView(): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.xj_order_detail_bottom_manager, null)
        view.findViewById<Button>(R.id.xj_refuse).setOnClickListener {
            // Tapping refuse does nothing while orderId is null.
            mData?.orderId?.let { orderId ->
                OrderPageLauncher.rejectOrder(context, orderId)
            }

        }
        view.findViewById<Button>(R.id.xj_agree).setOnClickListener {
            val params = CheckOrderParams()
            params.check = 1
            // check = 1 marks approval; orderId is sent even if it is null.
            params.orderId = mData?.orderId
            mPresenter.checkOrder(params)
        }

        return view
    }

    override fun showUserCompany(): Boolean {
        return true
    }
}
