/*
 * Shows a list of payment options inside this frame and reports which one the user taps. The
 * layout is inflated into the frame, and its list is filled from PayTypeData.payItems(). A tap
 * first marks the tapped item as selected in the PayAdapter, then turns its type id into a PayType
 * and passes that to onSelected, if one is set.
 */
package com.xj.health.module.pay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.databinding.WgPayViewLayoutBinding
import com.xj.health.module.pay.PayType

/**
 * Only the two-argument constructor is declared, so this view is built from a layout with a
 * non-null attribute set.
 */
class PayView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private var mBinding: WgPayViewLayoutBinding? = null
    /**
     * This is optional; while it is null, taps still move the selection but nothing is notified.
     */
    var onSelected: ((PayType) -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        // With attachToRoot set to true, the inflated layout becomes a child of this FrameLayout.
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.wg_pay_view_layout,
            this,
            true
        )
        mBinding?.recyclerView?.let {
            // With nested scrolling off, a scrolling parent handles the scroll and this list does
            // not scroll on its own.
            it.isNestedScrollingEnabled = false
            RecyclerHelper.setup(context, it)
            it.adapter = PayAdapter(PayTypeData.payItems())
            it.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    (adapter as? PayAdapter)?.let {
                        val tmpIt = it.getItem(position)
                        tmpIt?.let { dataIt ->
                            it.setSelectedType(dataIt.typeId())
                            onSelected?.invoke(PayTypeData.toPayType(dataIt.typeId()))
                        }
                    }
                }
            })
        }
    }
}
