/*
 * View callbacks receiving a doctor list or one doctor's details; either may arrive null.
 */
package com.common.presentation.hospital

import com.common.data.hospital.Doctor
import com.common.data.hospital.DoctorList
import com.common.presentation.UICallback

interface DoctorUI : UICallback {
    fun onList(list: DoctorList?)
    fun onDetail(doctor: Doctor?)
}
