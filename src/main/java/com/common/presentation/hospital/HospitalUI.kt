package com.common.presentation.hospital

import com.common.data.hospital.DeptList
import com.common.data.hospital.HospitalList
import com.common.presentation.UICallback

/**
 * 医院
 */
interface HospitalUI : UICallback {
    /* 医院分页  */
    fun onHospitals(list: HospitalList?)

    /* 科室  */
    fun onDeparts(deptList: DeptList?)

}
