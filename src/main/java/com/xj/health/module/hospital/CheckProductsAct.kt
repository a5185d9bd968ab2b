/*
 * Lists one hospital's check-up packages through a ProductsVM built from the launch intent. The
 * page title is the hospital name. The adapter is attached once loading calls back, and tapping a
 * row opens the detail page with that package as JSON under "content".
 */
package com.xj.health.module.hospital

import android.content.Intent
import com.xj.health.common.uikit.ListAct
import com.google.gson.Gson

/**
 * 一家医院的体检套餐，点一个看详情
 */
class CheckProductsAct : ListAct() {
    private val mVM by lazy { ProductsVM(this, intent) }

    override fun loadData() {
        title = mVM.hospital?.name
        // The callback is set before loadData starts, so a result cannot arrive with no callback
        // to receive it.
        mVM.loadCallback = { bindAdapter { it?.adapter = mVM.getAdapter() } }
        mVM.loadData()
    }

    override fun onItemClick(position: Int) {
        mVM.getItem(position)?.let {
            startActivity(Intent(this, ProductDetailAct::class.java).putExtra("content", Gson().toJson(it)))
        }
    }
}
