/*
 * Card view that shows a ServiceDescVM: its fields go through the data-binding layout and its
 * image URL through ImageLoader.
 */
package com.xj.health.module.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader
import com.xj.health.databinding.WgHomeServiceDesLayoutBinding

class ServiceDesView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private var mBinding: WgHomeServiceDesLayoutBinding? = null

    init {
        initView()
    }

    private fun initView() {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.wg_home_service_des_layout, this, true
        )
        // 6 dp corner radius with zero elevation and zero shadow alpha, giving rounded corners
        // without a shadow.
        mBinding?.serviceContainer?.setRadiusAndShadow(QMUIDisplayHelper.dp2px(context, 6), 0, 0f)
    }

    fun bind(vm: ServiceDescVM?) {
        mBinding?.vm = vm

        // A null vm passes a null URL to the loader.
        ImageLoader.load(mBinding?.serviceImage, vm?.imageUrl())
    }
}
