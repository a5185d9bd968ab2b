/*
 * Drives a user order list screen. getList stores a callback and asks the list presenter; onList
 * keeps the result and reports success through that callback. The showData and videoShowData
 * getters rebuild rows and adapters from that result on every read. Row taps and resubmit buttons
 * may fetch an order's detail through a second presenter, and detailIsForEdit, set before that
 * request, decides whether onDetail opens the edit page or the detail page. Errors go to the base
 * class once a list is loaded; before that they go to the stored callback.
 */
package com.xj.health.module.order.vm

import android.content.Context
import android.view.View
import com.common.data.order.MyOrderList
import com.common.data.order.OrderBody
import com.common.data.order.OrderStruct
import com.common.data.order.TraceList
import com.common.presentation.order.MyOrderPresenter
import com.common.presentation.order.MyOrderUI
import com.common.presentation.order.OrderDetailPresenter
import com.common.presentation.order.OrderDetailUI
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.OrderUtils
import com.xj.health.module.order.adapter.UserOrderAdapter
import kotlinx.coroutines.Dispatchers

class UserOrderVM(context: Context) : ViewModel(context), MyOrderUI, OrderDetailUI {

    private val mPresenter by lazy {
        MyOrderPresenter(Dispatchers.Main, this)
    }

    private val mDetailPresenter by lazy {
        OrderDetailPresenter(Dispatchers.Main, this)
    }

    private var mCallback: ((error: String?) -> Unit)? = null

    private var mData: MyOrderList? = null

    private var detailIsForEdit = false

    /**
     * Rebuilt on every read, so each access creates new items and new click listeners; it is empty
     * until a list has been loaded.
     */
    val showData: List<UserOrderItem>
        get() {
            mData?.list?.let { list ->
                return list.map {
                    UserOrderItem.create(context, it, mPresenter).apply {
                        reSubmitButton?.setBtnClick(View.OnClickListener { _ -> doReSubmitClick(it) })
                    }
                }
            }
            return emptyList()
        }

    val adapter: UserOrderAdapter
        get() =
            UserOrderAdapter(showData.toMutableList())

    /**
     * Keeps only orders that OrderUtils marks as both video and transmission, so positions here
     * differ from those in showData.
     */
    val videoShowData: List<UserOrderItem>
        get() = mData?.list?.filter {
            OrderUtils.isVideoOrder(it) && OrderUtils.isTransmission(it)
        }?.map {
            UserOrderItem.create(context, it, mPresenter).apply {
                reSubmitButton?.setBtnClick(View.OnClickListener { _ -> doReSubmitClick(it) })
            }
        } ?: emptyList()

    val videoAdapter: UserOrderAdapter
        get() = UserOrderAdapter(videoShowData.toMutableList())

    /**
     * Before the first list arrives mData is null, so the error goes to the caller's callback
     * instead of the base class.
     */
    override fun error(error: String) {
        mData?.let {
            super.error(error)
        } ?: run {
            mCallback?.invoke(error)
        }
    }

    override fun onDetail(struct: OrderStruct?) {
        showProgress(false)
        // The flag set before requestDetail decides the branch here; forEdit clears it again after
        // use.
        if (detailIsForEdit) {
            forEdit(struct?.order)
        } else struct?.order?.let {
            OrderPageLauncher.openDetail(context, it)
        }
    }

    override fun onList(data: MyOrderList?) {
        mData = data
        mCallback?.invoke(null)
    }

    override fun onTrace(list: TraceList?) {
        list?.let {
            OrderPageLauncher.showTrace(context, it)
        }
    }

    fun getList(callback: ((error: String?) -> Unit)?) {
        mCallback = callback
        mPresenter.getList()
    }

    private fun doReSubmitClick(data: OrderBody?) {
        data?.let {
            detailIsForEdit = true
            requestDetail(it.orderId)
        }
    }

    /**
     * Drafts fetch the detail and then open the edit page, and finished orders fetch the detail
     * and then open it. Any other order opens the order detail page directly by its id. An
     * out-of-range position does nothing.
     */
    fun detail(position: Int) {
        mData?.list?.getOrNull(position)?.let { data ->
            if (OrderUtils.isDraft(data)) {
                detailIsForEdit = true
                requestDetail(data.orderId)
            } else if (OrderUtils.isFinished(data)) {
                detailIsForEdit = false
                requestDetail(data.orderId)
            } else
                OrderPageLauncher.openOrderDetail(context, data.orderId ?: "")
        }
    }

    private fun forEdit(data: OrderBody?) {
        detailIsForEdit = false
        data?.let {
            OrderPageLauncher.openEdit(context, it)
        }
    }

    /** 视频订单列表的一行：看订单详情 */
    fun showDoctorDetail(position: Int) {
        // The same video filter is applied again so that the position matches the rows of
        // videoAdapter.
        mData?.list?.filter { OrderUtils.isVideoOrder(it) && OrderUtils.isTransmission(it) }?.getOrNull(position)
            ?.let { OrderPageLauncher.openOrderDetail(context, it.orderId ?: "") }
    }

    /**
     * A null id is sent as an empty string; the progress shown here is hidden again in onDetail.
     */
    private fun requestDetail(orderId: String?) {
        showProgress(true)
        mDetailPresenter.getDetail(orderId ?: "")
    }
}
