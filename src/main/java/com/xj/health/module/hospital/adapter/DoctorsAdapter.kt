/*
 * Fills one doctor list row from a DoctorInfoVM: four texts and the icon first, then whether the
 * description and visiting-time views are shown.
 */
package com.xj.health.module.hospital.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader
import com.xj.health.module.hospital.vm.DoctorInfoVM

class DoctorsAdapter(data: List<DoctorInfoVM>)
    : BaseQuickAdapter<DoctorInfoVM, BaseViewHolder>(R.layout.xj_doctor_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: DoctorInfoVM?) {
        helper.setText(R.id.doctor_name, item?.name)
        helper.setText(R.id.xj_doctor_des, item?.spec)
        helper.setText(R.id.xj_doctor_hospital, item?.hospital)
        helper.setText(R.id.xj_doctor_base_info, item?.baseInfo)
        val iconView = helper.getView<ImageView>(R.id.xj_doctor_icon)
        ImageLoader.load(iconView, item?.logo)
        // Elvis binds tighter than ==, so this reads (hiddenDes ?: false) == false. Because
        // setGone's second argument means visible, the description shows unless hiddenDes is true.
        helper.setGone(R.id.xj_doctor_des, item?.hiddenDes ?: false == false)
        helper.setGone(R.id.xj_doctor_time, item?.showTimeInList ?: true)
        // When timeInfo is empty or null, the time text is cleared and hidden even if
        // showTimeInList is true. Otherwise the text gets the visiting-time prefix.
        if (!TextUtils.isEmpty(item?.timeInfo)) {
            helper.setText(R.id.xj_doctor_time, "出诊时间：${item?.timeInfo ?: ""}")
        } else {
            helper.setText(R.id.xj_doctor_time, "")
            helper.setGone(R.id.xj_doctor_time, false)
        }
    }
}
