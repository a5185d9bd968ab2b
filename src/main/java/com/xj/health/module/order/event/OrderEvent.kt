/*
 * Event carrying the hospital or expert picked while filling an order. The type names the pick,
 * and the field not given defaults to null.
 */
package com.xj.health.module.order.event

import com.xj.health.module.hospital.vm.DoctorInfoVM
import com.xj.health.module.order.vm.OrderHospitalInfo

enum class OrderEventType {
    Hospital,
    Doctor
}

/**
 * 填单时选了医院或专家
 */
class OrderEvent(val type: OrderEventType, val hospitalInfo: OrderHospitalInfo? = null, val doctorInfo: DoctorInfoVM? = null)
