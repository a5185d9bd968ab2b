/*
 * Requests user or dispatch info from a lazily built UserApi inside coroutines started with
 * launch, then passes the response's data to onUserInfo or its message to error on the view.
 */
package com.common.presentation.user

import com.common.api.UserApi
import com.common.data.success
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class UserInfoPresenter(uiContext: CoroutineContext, private val view: UserInfoUI) :
    MPresenter(uiContext, view) {

    private val mApi by lazy { UserApi() }

    fun getUserInfo() {
        launch {
            val data = mApi.getUserInfo()
            if (data.success()) {
                view.onUserInfo(data?.data)
            } else {
                view.error(data?.message ?: "")
            }
        }
    }

    fun getDispatchInfo(id: String) {
        launch {
            val data = mApi.getDispatchInfo(id)
            if (data.success()) {
                // Dispatch results also go to onUserInfo, so the view receives both kinds of
                // request through the same callback.
                view.onUserInfo(data?.data)
            } else {
                view.error(data?.message ?: "")
            }
        }
    }
}
