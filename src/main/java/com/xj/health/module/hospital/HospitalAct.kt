/*
 * Shows a list of hospitals loaded by HospitalVM and sends a tapped row to one of three
 * destinations. loadData starts the VM load, whose callback installs the VM's adapter, and clicks
 * then look rows up in that same VM.
 */
package com.xj.health.module.hospital

import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.xj.health.application.AppNavigator
import com.xj.health.common.uikit.ListAct
import com.xj.health.module.hospital.vm.HospitalVM
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.OrderType
import com.xj.health.module.order.vm.OrderHospitalInfo

class HospitalAct : ListAct(){

  private val mVM : HospitalVM by lazy { HospitalVM (this,intent) }

  override fun loadData() {
    mVM.startLoad { bind() }
  }

  override fun onItemClick(position: Int) {
    mVM.getSelectedInfo(position)?.let {
      // Branches are tested in order, so the change-hospital flow wins even for CHECK orders; a
      // null selected info skips every branch.
      when(true){
        mVM.isFromChange == true -> sendEvent(it)
        TextUtils.equals(mVM.mOrderType ,OrderType.CHECK.value) ->forCheckList(position)
        else -> OrderPageLauncher.launch(this,it,mVM.mOrderType)
      }
    }
  }

  private fun forCheckList(position: Int) {
    val intent = Intent(this, CheckProductsAct::class.java)
    val selected = mVM.getHospital(position)
    // The hospital goes over as a JSON string under the "hospital" extra; a null lookup starts
    // nothing.
    if (selected != null) {
      val json = Gson().toJson(selected)
      intent.putExtra("hospital", json)
      startActivity(intent)
    }
  }

  private fun sendEvent(info: OrderHospitalInfo) {
    AppNavigator.changeOrderHospital(this,info)
  }

  private fun bind() {
    bindAdapter { view -> view?.adapter = mVM.createAdapter() }
  }
}
