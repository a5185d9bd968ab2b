/*
 * Shows resubmitted data by inflating its layout into this view through data binding. It binds a
 * ResubmitDataVM and loads its first and second images into their views.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader
import com.xj.health.databinding.XjOrderResubmitDataLayoutBinding

class ResubmitDataView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private var mBinding: XjOrderResubmitDataLayoutBinding? = null
    private fun initView() {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.xj_order_resubmit_data_layout, this, true
        )
    }

    fun bind(data: ResubmitDataVM?) {
        mBinding?.vm = data
        // Each image loads only when its value is non-null, so a null image leaves that view's
        // earlier content unchanged.
        data?.firstImage?.let {
            ImageLoader.load(mBinding?.firstImageView, it)
        }
        data?.secondImage?.let {
            ImageLoader.load(mBinding?.secondImageView, it)
        }
    }
}
