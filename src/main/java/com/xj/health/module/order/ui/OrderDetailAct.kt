/*
 * Shows an order's details, with a view model that is built lazily from the launching intent and
 * supplies the list adapter and the bottom controls. onCreate sets up the layout, toolbar and
 * recycler, then load shows the loading view until the view model's callback runs bind. onDestroy
 * releases the view model before the activity is torn down.
 */
package com.xj.health.module.order.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivityOrderDetailLayoutBinding
import com.xj.health.module.order.vm.detail.OrderDetailVM

//订单详情
class OrderDetailAct : XJActivity() {
    private var mBinding:ActivityOrderDetailLayoutBinding? = null
    private val mVM:OrderDetailVM by lazy {
        OrderDetailVM.create(this,intent)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_detail_layout)
        initActionBar(mBinding?.titleBar?.toolbar)
        RecyclerHelper.setup(this,mBinding?.recyclerView,false)
        load()
    }

    override fun onDestroy() {
        mVM.release()
        super.onDestroy()
    }

    private fun bind(){
        mBinding?.emptyView?.hide()
        mBinding?.recyclerView?.adapter = mVM.adapter
        // Clearing the container first keeps repeated binds from stacking duplicate bottom
        // controls.
        mBinding?.bottomContainer?.removeAllViews()
        mVM.addBottomControl(mBinding?.bottomContainer)

        // scroll to the last item once the list has been laid out
        mBinding?.recyclerView?.postDelayed({
            mBinding?.recyclerView?.scrollToPosition(scrollPosition())
        },20)
    }
    private fun load(){
        mBinding?.emptyView?.show(true)
        mVM.load {
            bind()
        }
    }
    private fun scrollPosition():Int{
        // A missing adapter counts as zero items, so five items scroll to index 4 and an empty
        // list stays at 0.
        val count = mBinding?.recyclerView?.adapter?.itemCount?:0
        return when{
            count > 0 -> { count - 1 }
            else -> 0
        }
    }
}
