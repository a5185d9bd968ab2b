/*
 * Runs user sign-in flows: each method launches a coroutine that calls UserApi and reports to
 * UserUI, passing success data to a view callback and failures to view.error with the message or
 * an empty string; a null response reports nothing.
 */
package com.common.presentation

import com.common.api.UserApi
import com.common.data.success
import com.common.data.user.RegData
import com.common.presentation.user.UserUI
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class UserPresenter(
    uiContext: CoroutineContext, private val view: UserUI
) :MPresenter(uiContext,view) {


    private val mUserApi: UserApi by lazy {
        UserApi()
    }

    fun getSmsCode(phone:String){
         launch {
             view.showProgress(true)
            val data = mUserApi.getSmsCode(phone)
            if(data != null){
                if(data.isSuccess()){
                    view.showSuccess("验证码已发送")
                    view.onCodeSend()
                }else{
                    view.error(data.message ?: "")
                }
            }
        }.invokeOnCompletion {
            // This handler runs whether the coroutine finished, failed or was cancelled, so the
            // progress shown at the start is hidden in every case.
            println("getSmsCode invokeOnCompletion")
             view.showProgress(false)
        }
    }


    fun doLogin(phone:String,code:String){
        launch {
            val data = mUserApi.login(phone,code)
            if(data != null){
                // success(data) holds only when the status equals 200.
                if(success(data)){
                    view.onLogin(data.data)
                }else{
                    view.error(data.message?:"")
                }
            }
        }.invokeOnCompletion {
            println("doLogin invokeOnCompletion")
            // it is the cause when the coroutine ended by exception or cancellation, and null on
            // normal completion.
            if(it != null){
                println("find error  ----->${it.message}")
            }
        }
    }

    fun doRegUser(data: RegData){
        launch {
            view.showProgress(true)
            val result = mUserApi.reg(data)
            if(result != null){
                if(success(result)){
                    view.onReg(result.data)
                }else{
                    view.error(result.message?:"")
                }
            }
        }.invokeOnCompletion {
            view.showProgress(false)
        }

    }

}
