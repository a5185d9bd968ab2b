/*
 * Shows an order's base information. It inflates its layout in the code-only constructor, loads
 * the cover, seal and signature images, and wires taps to open image or PDF viewers. It also
 * passes resubmission data to a nested view and adds a stamp when the order has one.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.application.AppNavigator
import com.xj.health.common.image.ImageLoader
import com.xj.health.databinding.WgOrderDetailInfoBinding

class OrderDetailView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    private var mBinding: WgOrderDetailInfoBinding? = null
    private fun initView() {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.wg_order_detail_info, this, true
        )
    }

    fun bind(vm: OrderBaseInfo?) {
        mBinding?.vm = vm
        // Each image is loaded only when its URL is non-null; otherwise that image view keeps
        // whatever it showed before.
        vm?.coverUrl?.let {
            ImageLoader.load(mBinding?.coverImage, it)
        }
        vm?.sealUrl?.let {
            ImageLoader.load(mBinding?.sealImage, it)
        }
        vm?.signatureUrl?.let { ImageLoader.load(mBinding?.signatureImage, it) }
        // Listeners capture vm at bind time, so taps use the model from the latest bind.
        mBinding?.coverImage?.setOnClickListener {
            vm?.imageList?.let {
                AppNavigator.openImages(this.context, it)
            }
        }

        mBinding?.pdfImage?.setOnClickListener {
            vm?.patientImages?.let {
                AppNavigator.openPdfs(this.context, it)
            }
        }
        mBinding?.sealImage?.setOnClickListener {
            vm?.imageList?.let {
                // Unlike the cover tap, the seal tap also passes vm.position to the viewer.
                AppNavigator.openImages(this.context, it, vm.position)
            }
        }

        // The nested view receives null when vm is null.
        mBinding?.resubmitView?.bind(vm?.resubmitData)
        if (vm != null && vm.hasStamp()) {
            OrderStampHelper.addStamp(context, mBinding?.stampLayout)
        }
    }
}
