/*
 * Item touch listener for the order list that passes the tapped position to the fragment's view
 * model detail, and does nothing while that view model is still null.
 */
package com.xj.health.module.order.ui

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * recyclerView 点击监听
 */
class UserOrderItemClickListener(context: Context, private val fm: UserOrderFM) : OnItemClickListener() {

    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        fm.viewModel?.detail(position)
    }
}
