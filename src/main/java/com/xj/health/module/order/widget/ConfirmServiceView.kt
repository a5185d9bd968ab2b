/*
 * Renders a confirm-service section from a CServiceVM. The constructor inflates the layout into
 * this view through data binding and prepares the recycler. bind then hands the model to the
 * binding and gives the recycler an adapter over the model's items.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.databinding.WgOrderConfirmServiceBinding
import com.xj.health.module.order.adapter.ConfirmServiceAdapter

class ConfirmServiceView : FrameLayout {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    private var mBinding: WgOrderConfirmServiceBinding? = null
    private fun initView() {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.wg_order_confirm_service, this, true
        )
        RecyclerHelper.setup(context, mBinding?.recyclerView)
        // Lets the list scroll together with an enclosing scrolling parent instead of on its own.
        mBinding?.recyclerView?.isNestedScrollingEnabled = false
    }

    fun bind(vm: CServiceVM?) {
        mBinding?.vm = vm
        // When vm or its items are null, any adapter set by an earlier bind stays in place.
        vm?.items?.let {
            mBinding?.recyclerView?.adapter =
                ConfirmServiceAdapter(it)
        }
    }
}
