/*
 * Requests hospitals, departments and hospital searches from HospitalApi in launched coroutines,
 * passing a successful result's data to onHospitals or onDeparts and otherwise its message to
 * error. Hospital and department loads switch the view's progress off on completion; searches
 * leave it as is.
 */
package com.common.presentation.hospital

import com.common.api.HospitalApi
import com.common.data.success
import com.common.data.hospital.DeptData
import com.common.data.hospital.HospitalData
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class HospitalPresenter(uiContext: CoroutineContext, private val view: HospitalUI) :
        MPresenter(uiContext, view) {
    private val api by lazy { HospitalApi() }
    fun getHospital(id: Int?) {
        launch {
            val data: HospitalData? = api.getHospitals(id)

            if (success(data)) {
                view.onHospitals(data?.data)
            } else {
                // A null response or absent message is reported as an empty string.
                view.error(data?.message ?: "")
            }
        }.invokeOnCompletion {
            view.showProgress(false)
        }
    }

    fun getDepts() {
        launch {
            val data: DeptData? = api.getDepts()
            if (success(data)) {
                view.onDeparts(data?.data)
            } else {
                view.error(data?.message ?: "")
            }
        }.invokeOnCompletion {
            view.showProgress(false)
        }
    }

    /* 获取医院 */
    fun searchHospital(key: String) {
        launch {
            val data: HospitalData? = api.searchHospital(key)
            if (success(data)) {
                view.onHospitals(data?.data)
            } else {
                view.error(data?.message ?: "")
            }
        }.invokeOnCompletion {
        }
    }
}
