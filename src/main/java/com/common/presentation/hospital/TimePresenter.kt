/*
 * Saves, updates and lists time records through a doctor API, reporting to an optional view. Each
 * method launches a coroutine that shows progress, awaits one API call and calls the view's
 * success or error callback, then hides progress when the job ends.
 */
package com.common.presentation.hospital

import com.common.api.DoctorApi
import com.common.data.hospital.Time
import com.common.data.success
import com.common.presentation.MPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

class TimePresenter(
    uiContext: CoroutineContext,
    private val view: TimeUI?
) : MPresenter(uiContext, view) {
    /**
     * Created on first use only.
     */
    private val mApi: DoctorApi by lazy { DoctorApi() }

    fun saveTime(time: Time) {
        launch {
            view?.showProgress(true)

            val response = mApi.saveTime(time)
            if (response != null && response.isSuccess()) {
                view?.onSaveSuccess()
            } else {
                // A null response or null message yields an empty error text.
                view?.error(response?.message ?: "")
            }
        }.invokeOnCompletion {
            view?.showProgress(false)
        }
    }

    fun updateTime(time: Time) {
        launch {
            view?.showProgress(true)

            val response = mApi.updateTime(time)
            if (response != null && response.isSuccess()) {
                view?.onUpdateSuccess()
            } else {
                view?.error(response?.message ?: "")
            }
        }.invokeOnCompletion {
            view?.showProgress(false)
        }
    }

    fun getTimeList() {
        launch {
            view?.showProgress(true)

            val response = mApi.getTimeList()
            if (response.success()) {
                // Passed to the view as is, possibly null.
                view?.onTimelist(response?.data)
            } else {
                view?.error(response?.message ?: "")
            }
        }.invokeOnCompletion {
            view?.showProgress(false)
        }
    }


}
