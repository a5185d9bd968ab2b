/*
 * Doctor data used by lists, the detail page and order forms; create copies its fields from a
 * Doctor. Because it implements Serializable, an instance can be put into Intent extras and
 * Bundles.
 */
package com.xj.health.module.hospital.vm

import com.common.data.hospital.Doctor
import java.io.Serializable

/**
 * 列表、详情和填单里的医生；price 为 null 时不显示价格
 */
class DoctorInfoVM : Serializable {
    var id: Int = 0
    var name: String? = null
    var hospital: String? = null
    var depart: String? = null
    var title: String? = null
    var spec: String? = null
    var baseInfo: String? = null
    var logo: String? = null
    var timeInfo: String? = null
    var price: Double? = null
    var canVideo: Boolean? = null
    var hiddenDes: Boolean? = null
    var showTimeInList: Boolean? = null

    companion object {
        /** 派单时列表显示出诊时间 */
        fun create(doctor: Doctor, isAppoint: Boolean, priceHidden: Boolean) = DoctorInfoVM().apply {
            // A missing id becomes 0.
            id = doctor.id ?: 0
            name = doctor.name
            hospital = doctor.hospital
            depart = doctor.depart
            title = doctor.title
            spec = doctor.spec
            baseInfo = doctor.baseInfo
            logo = doctor.logo
            timeInfo = doctor.timeInfo
            // When priceHidden is true the price becomes null, whatever the Doctor holds.
            price = if (priceHidden) null else doctor.price
            canVideo = doctor.canVideo
            // create never sets hiddenDes, so it stays null unless a caller sets it later.
            showTimeInList = isAppoint
        }
    }
}
