/*
 * Shows a product detail list backed by ProductDetailVM through data binding. onCreate inflates
 * the layout, sets up the toolbar and RecyclerView, and registers the load callback before calling
 * loadData. Only that callback builds the adapter and appends the footer.
 */
package com.xj.health.module.hospital

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivityProductDetailLayoutBinding

class ProductDetailAct : XJActivity() {
  private var mBinding: ActivityProductDetailLayoutBinding? = null
  private val mVM by lazy { ProductDetailVM(this,intent) }

  private fun getFooter(): View {
    // Passing the RecyclerView's parent with attachToRoot false gives the footer that parent's
    // layout params without adding it there.
    return LayoutInflater.from(this).inflate(R.layout.xj_product_detail_footer,mBinding?.recyclerView?.parent as? ViewGroup , false)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mBinding = DataBindingUtil.setContentView(this, R.layout.activity_product_detail_layout)
    initView()
    // The callback is set before loadData runs, so a load that finishes during that call still
    // binds.
    initVM()
    mBinding?.viewModel = mVM
    mVM.loadData()
  }

  private fun initVM() {
    mVM.onLoadCallback = { bind() }
  }

  private fun initView(){
    initActionBar(mBinding?.toolbarBinding?.toolbar)
    RecyclerHelper.setup(this,mBinding?.recyclerView,false)
  }

  private fun bind() {
    mVM.getAdapter()
          .apply {
            addFooterView(getFooter())
          }.let {
            mBinding?.recyclerView?.adapter = it
          }
  }
}
