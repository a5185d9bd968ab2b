/*
 * Card view that shows a video type: bind turns a VideoTypeEnum into VideoTypeInfo, sets its icon
 * directly and hands the rest to the data-binding layout.
 */
package com.xj.health.module.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.vichms.health.suffer.R
import com.xj.health.databinding.WgHomeVideoTypeLayoutBinding

class VideoType(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    private var mBinding: WgHomeVideoTypeLayoutBinding? = null

    init {
        initView()
    }

    private fun initView() {
        mBinding= DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.wg_home_video_type_layout,this,true)
        // 6 dp corner radius with an 8 dp shadow drawn at 0.4 alpha.
        mBinding?.typeContainer?.setRadiusAndShadow(QMUIDisplayHelper.dp2px(context, 6), QMUIDisplayHelper.dp2px(context, 8), 0.4f)
    }

    fun bind(type:VideoTypeEnum){
        val typeInfo = VideoTypeInfo.map(type)
        // The icon is set from code, not through the info binding variable.
        mBinding?.typeIcon?.setImageResource(typeInfo.imageRes())
        mBinding?.info=typeInfo
    }
}
