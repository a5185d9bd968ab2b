/*
 * A serializable holder for the chosen hospital and department, and a factory that builds it from
 * a Hospital and an optional Dept.
 */
package com.xj.health.module.order.vm

import com.common.data.hospital.Dept
import com.common.data.hospital.Hospital
import java.io.Serializable

/**
 * 填单选中的医院和科室；expertLevel 为专家级别
 */
class OrderHospitalInfo : Serializable {
    var hospitalName: String? = null
    var departName: String? = null
    /**
     * The value 0 is only the default; the factory always sets a real id.
     */
    var hospitalId: Int = 0
    var expertLevel: String? = null
}

object OrderHospitalInfoFactory {
    /** 没有 id 的医院不能选，返回 null */
    fun create(hospital: Hospital, dept: Dept? = null): OrderHospitalInfo? = hospital.id?.let { id ->
        OrderHospitalInfo().apply {
            hospitalId = id
            hospitalName = hospital.name
            // With no Dept, departName stays null; expertLevel is not set here.
            departName = dept?.name
        }
    }
}
