/*
 * Builds the expert card for the order form from the doctor list row layout.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.vichms.health.suffer.R
import com.xj.health.module.hospital.vm.DoctorInfoVM

/**
 * 填单页的专家卡片：医生列表的一行
 */
object DoctorCardFactory {
    object Card {
        /**
         * The card is inflated with no parent, so the caller attaches it. The base info line skips
         * a null department or title.
         */
        fun create(context: Context, info: DoctorInfoVM): View = View.inflate(context, R.layout.xj_doctor_list_item, null).apply {
            findViewById<TextView>(R.id.doctor_name).text = info.name
            findViewById<TextView>(R.id.xj_doctor_hospital).text = info.hospital
            findViewById<TextView>(R.id.xj_doctor_base_info).text = listOfNotNull(info.depart, info.title).joinToString(" ")
        }
    }
}
