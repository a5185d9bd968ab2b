/*
 * Loads doctors for a key through DoctorApi in a coroutine and passes the list, or an error
 * message, to a non-null DoctorUI.
 */
package com.common.presentation.hospital

import com.common.api.DoctorApi
import com.common.data.success
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class DoctorPresenter(uiContext: CoroutineContext, private val view: DoctorUI) : MPresenter(uiContext, view) {
    private val mApi by lazy { DoctorApi() }

    fun getDoctorList(key:String){
        launch {
            mApi.getDoctorList(key).apply {
                if(success(this)){
                    view.onList(this?.data)
                }else{
                    // A missing message is sent as an empty string rather than null.
                    view.error(this?.message?:"")
                }
            }
        }.invokeOnCompletion {
            view.showProgress(false)
        }
    }
}
