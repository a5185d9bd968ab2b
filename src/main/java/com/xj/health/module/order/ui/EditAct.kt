/*
 * Hosts the order form screen and hands the launch intent to EditVM. The form adapter is built
 * from the same intent only after getService calls back, so the list stays empty until the
 * services arrive. Check orders get an extra header. Activity results go to the view model, and
 * the view model is released when the activity is destroyed.
 */
package com.xj.health.module.order.ui

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivityOrderEditLayoutBinding
import com.xj.health.module.order.vm.EditVM

/**
 * 填单：新建（"order_type"，可带 "order_check"、"hospital"、"order_expert"）、草稿或驳回后再填
 * （"order" Bundle）、分诊编辑（"order_dispatch_edit"）；可选服务到了才显示表单
 */
class EditAct : XJActivity() {
    /**
     * Lazy, so the view model is created on first use in onCreate; it is shared by the binding,
     * result handling and release.
     */
    private val mVM by lazy { EditVM(this) }
    private var mBinding: ActivityOrderEditLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_edit_layout)
        mBinding?.vm = mVM
        initActionBar(mBinding?.includeToolbar?.toolbar)
        RecyclerHelper.setup(this, mBinding?.recyclerView, false)
        mVM.bind(intent)
        // bind must see the intent before show calls newData with it.
        mVM.getService { show() }
    }

    private fun show() {
        // With no binding or list, no form is shown.
        val list = mBinding?.recyclerView ?: return
        val adapter = mVM.newData(intent)
        if (mVM.isCheck()) adapter.addHeaderView(mVM.getCheckHeader(list))
        list.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mVM.onResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Releases the view model before the superclass teardown runs.
        mVM.release()
        super.onDestroy()
    }
}
