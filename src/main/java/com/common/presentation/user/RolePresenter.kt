/*
 * Sends a role selection in a coroutine and tells the optional view of success or passes the
 * response message (empty when absent).
 */
package com.common.presentation.user

import com.common.api.UserApi
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class RolePresenter(uiContext: CoroutineContext, private val view: RoleUI?) :
    MPresenter(uiContext, view) {

    private val mApi by lazy { UserApi() }

    fun changeRole(role: String) {
        // Progress shown here is hidden in the completion handler, which runs whether the job
        // succeeds, fails or is cancelled.
        launch {
            view?.showProgress(true)
            val res = mApi.selectRole(role)
            if (res != null && res.isSuccess()) {
                view?.onChangeSuccess()
            } else view?.error(res?.message ?: "")
        }.invokeOnCompletion { view?.showProgress(false) }
    }
}
