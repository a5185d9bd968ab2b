/*
 * Inflates the expert detail layout into itself and fills it from a DoctorInfoVM in bind. Missing
 * fields show as blank text instead of the word null. The specialty, visiting-time and fee lines
 * get their labels only when a value is present; otherwise the line is empty.
 */
package com.xj.health.module.hospital.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader
import com.xj.health.module.hospital.vm.DoctorInfoVM

/**
 * 医生详情：头像、姓名职称、医院科室、擅长、简介、出诊时间、咨询费
 */
class ExpertDetailView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    init {
        // The inflated layout is attached to this view, so the findViewById calls in bind find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.xj_expert_detail_view, this, true)
    }

    private fun text(id: Int, value: String?) {
        findViewById<TextView>(id).text = value.orEmpty()
    }

    fun bind(info: DoctorInfoVM?) {
        // A null info leaves whatever the views already show.
        info ?: return
        ImageLoader.load(findViewById(R.id.expert_icon), info.logo)
        text(R.id.expert_name, "${info.name.orEmpty()} ${info.title.orEmpty()}")
        text(R.id.expert_hospital, "${info.hospital.orEmpty()} ${info.depart.orEmpty()}")
        text(R.id.expert_spec, info.spec?.let { "擅长：$it" })
        text(R.id.expert_base_info, info.baseInfo)
        text(R.id.expert_time, info.timeInfo?.let { "出诊时间：$it" })
        // The fee shows two decimals, e.g. 50.0 becomes ¥50.00 after the label.
        text(R.id.expert_price, info.price?.let { "咨询费：¥%.2f".format(it) })
    }
}
