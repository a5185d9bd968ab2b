/*
 * A custom frame that shows a list of service options in a RecyclerView and lets the user toggle
 * them by tapping. bind supplies the data and a callback. The touch listener added at construction
 * then reads the adapter, flips the selection of enabled items, redraws the list and reports the
 * change. Disabled items are not toggled and show a centered toast instead. Until bind runs, the
 * list has no ServiceAdapter and taps do nothing.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.logger.Logger
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.module.order.adapter.ServiceAdapter
import com.xj.health.module.order.adapter.ServiceData
import com.xj.health.databinding.WgOrderServiceBinding

class ServiceView constructor(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    private var mBinding: WgOrderServiceBinding? = null
    /**
     * Set by bind and invoked with the tapped item's id and its new selected state after each
     * toggle.
     */
    private var mCallback: ((Int, Boolean) -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        mBinding = DataBindingUtil.inflate(inflater, R.layout.wg_order_service, this, true)

        RecyclerHelper.setup(context, mBinding?.recyclerView)

        mBinding?.recyclerView?.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                try {
                    // The listener is attached before any adapter exists, so a missing or
                    // different adapter just ends the click.
                    val serviceAdapter = adapter as? ServiceAdapter ?: return
                    serviceAdapter.getItem(position)?.apply {
                        // 自带服务不可取消
                        if (!isEnabled) {
                            notifyCancel()
                            return
                        }
                        isSelected = !isSelected
                        // Redraws every row so the flipped selection is shown.
                        serviceAdapter.notifyDataSetChanged()
                        mCallback?.invoke(id, isSelected)
                    }
                } catch (e: Exception) {
                    Logger.d(e.localizedMessage)
                }
            }
        })
    }

    /**
     * 自带服务，不可操作
     */
    private fun notifyCancel() {
        Toast.makeText(context, "自带服务，不能取消", Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    fun bind(data: List<ServiceData>, callback: (Int, Boolean) -> Unit) {
        mCallback = callback
        // Each call installs a fresh ServiceAdapter over data and replaces any earlier callback.
        mBinding?.recyclerView?.adapter = ServiceAdapter(data)
    }
}
