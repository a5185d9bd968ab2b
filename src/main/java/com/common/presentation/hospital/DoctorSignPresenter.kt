/*
 * Saves a signature URL through DoctorApi in a coroutine and tells the optional view whether it
 * worked; progress is hidden when the job completes.
 */
package com.common.presentation.hospital

import com.common.api.DoctorApi
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class DoctorSignPresenter(
        uiContext: CoroutineContext,
        private val view: OnSaveSignUI?
) : MPresenter(uiContext, view) {

    private val mApi: DoctorApi by lazy {
        DoctorApi()
    }

    fun save(url: String) {
        launch {
            mApi.saveSignUrl(url).run {
                if (this != null && isSuccess()) {
                    view?.onSaveSuccess()
                } else {
                    // A null response also lands here, reported with an empty message.
                    view?.error(this?.message ?: "")
                }
            }
        }.invokeOnCompletion {
            view?.showProgress(false)
        }
    }
}
