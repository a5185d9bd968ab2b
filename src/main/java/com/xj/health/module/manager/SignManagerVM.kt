/*
 * Sends a signature URL to the server through a lazily created DoctorSignPresenter on the main
 * dispatcher, with this view model as its OnSaveSignUI; onSaveSuccess shows a confirmation, then
 * runs the caller's callback.
 */
package com.xj.health.module.manager

import android.content.Context

import com.common.presentation.hospital.DoctorSignPresenter
import com.common.presentation.hospital.OnSaveSignUI
import com.xj.health.common.vm.ViewModel

import kotlinx.coroutines.Dispatchers

class SignManagerVM(context: Context,private val callback: () ->Unit) : ViewModel(context),OnSaveSignUI {

    fun save2Server(url: String) {
        mPresenter.save(url)
    }

    override fun onSaveSuccess() {
        showSuccess("签名保存成功")
        callback()
    }

    private val mPresenter by lazy {
        DoctorSignPresenter(Dispatchers.Main, this)
    }

}
