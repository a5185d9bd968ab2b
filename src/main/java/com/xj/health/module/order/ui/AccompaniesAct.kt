/*
 * Lists items loaded by LookersVM, attaching its adapter once loading completes; tapping a row
 * passes the row's position to doSendDispatch.
 */
package com.xj.health.module.order.ui

import com.xj.health.common.uikit.ListAct

class AccompaniesAct : ListAct() {

    private val mVM by lazy { LookersVM(this, intent) }

    override fun loadData() {
        mVM.load {
            bind()
        }
    }

    override fun onItemClick(position: Int) {
        mVM.doSendDispatch(position)
    }

    private fun bind() {
        bindAdapter {
            it?.adapter = mVM.getAdapter()
        }
    }
}
