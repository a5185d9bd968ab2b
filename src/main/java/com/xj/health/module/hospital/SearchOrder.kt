/*
 * Admin order search. doSearch passes a non-empty key to the presenter, which reports back through
 * onSearch. There, the three order groups are flattened into one list and mCallback tells the
 * owner to call bind, which shows that list. An empty key clears the results without sending any
 * request.
 */
package com.xj.health.module.hospital

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.data.order.AdminOrders
import com.common.data.order.OrderBody
import com.common.presentation.index.OrderSearchPresenter
import com.common.presentation.index.OrderSearchUI
import android.widget.Toast
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.OrderType
import kotlinx.coroutines.Dispatchers

/**
 * 管理员搜订单：待处理、待完成、已完成依次列出，点一行看详情
 */
class SearchOrder(private val context: Context, override var mCallback: (() -> Unit)?) : OrderSearchUI, SearchVMInterface {
    /**
     * The presenter is built lazily on the Main dispatcher, with this object as its UI.
     */
    private val mPresenter by lazy { OrderSearchPresenter(Dispatchers.Main, this) }
    private var mOrders: List<OrderBody> = emptyList()

    override fun bind(view: RecyclerView?) {
        // The adapter captures the mOrders list as it is when bind runs. onSearch replaces that
        // list rather than changing it, so bind must run again after every result, which is what
        // mCallback is for.
        view?.adapter = object : BaseQuickAdapter<OrderBody, BaseViewHolder>(android.R.layout.simple_list_item_2, mOrders) {
            override fun convert(helper: BaseViewHolder, item: OrderBody) {
                // A missing name or an unknown type title becomes an empty string, so a row may
                // start with a space.
                helper.setText(android.R.id.text1, "${item.patient?.name ?: ""} ${OrderType.titleOf(item.orderType) ?: ""}")
                    .setText(android.R.id.text2, "${item.hospitalName ?: ""} ${item.createTime ?: ""}")
            }
        }
    }

    override fun doSearch(key: String) {
        if (key.isEmpty()) onSearch(null) else mPresenter.doSearch(key)
    }

    override fun onSearch(data: AdminOrders?) {
        // listOfNotNull drops missing groups and keeps the order waiting, waiting-to-finish,
        // finished. For example, 2 waiting, a null middle group and 3 finished give 5 rows, with
        // rows 0–1 waiting.
        mOrders = listOfNotNull(data?.waitOrderList, data?.waitFinishOrderList, data?.finishOrderList).flatten()
        mCallback?.invoke()
    }

    override fun showProgress(show: Boolean) {
    }

    override fun showSuccess(tips: String) {
    }

    override fun error(error: String) = Toast.makeText(context, error, Toast.LENGTH_SHORT).show()

    override fun onItemClick(position: Int) {
        // An out-of-range position or a missing orderId does nothing.
        mOrders.getOrNull(position)?.orderId?.let { OrderPageLauncher.openOrderDetail(context, it) }
    }
}
