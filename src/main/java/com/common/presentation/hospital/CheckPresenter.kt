/*
 * Fetches hospital check lists and details from HospitalApi in coroutines and hands each result to
 * an optional CheckUI, or to its error callback on failure.
 */
package com.common.presentation.hospital

import com.common.api.HospitalApi
import com.common.data.success
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class CheckPresenter(uiContext: CoroutineContext, private val view: CheckUI?) : MPresenter(uiContext, view) {

    /**
     * Lazy, so the API client is built on the first fetch.
     */
    private val mApi by lazy { HospitalApi() }

    fun getList(id:Int){
        launch {
            mApi.getCheckList(id).apply {
                if(success(this)){
                    view?.onCheckList(this?.data)
                }else{
                    view?.error(this?.message?:"")
                }
            }
        }.invokeOnCompletion {
            // Runs when the job completes, fails or is cancelled, so progress is always hidden.
            view?.showProgress(false)
        }
    }

    fun getDetail(id:String){
        launch {
            mApi.getCheckDetail(id).apply {
                if(success(this)){
                    view?.onCheckDetail(this?.data)
                }else{
                    view?.error(this?.message?:"")
                }
            }
        }.invokeOnCompletion {
            view?.showProgress(false)
        }
    }
}
