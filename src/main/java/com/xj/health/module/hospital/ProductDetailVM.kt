/*
 * Holds the state for a screen that shows one check product's details. The screen is opened either
 * with a JSON "content" extra describing a Check or with a JSON "order" extra describing an
 * OrderBody. init takes the id and display fields from whichever extra is present. loadData then
 * asks the presenter for the detail, and onCheckDetail stores it and fires onLoadCallback. From
 * then on, getAdapter turns the stored detail into sections, and the submit listener opens the
 * order page with it. Before a detail arrives, both produce nothing.
 */
package com.xj.health.module.hospital

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.common.data.check.Check
import com.common.data.check.CheckDetail
import com.common.data.check.CheckList
import com.common.data.order.OrderBody
import com.common.presentation.hospital.CheckPresenter
import com.common.presentation.hospital.CheckUI
import com.google.gson.Gson
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.hospital.adapter.ProductDetailAdapter
import com.xj.health.module.hospital.adapter.ProductDetailCell
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.OrderUtils
import kotlinx.coroutines.Dispatchers

class ProductDetailVM(context: Context, intent: Intent) : ViewModel(context), CheckUI {
    /**
     * Created on first use, so the presenter only exists once loadData runs; it reports back
     * through this class's CheckUI callbacks.
     */
    private val presenter: CheckPresenter by lazy { CheckPresenter(Dispatchers.Main, this) }

    var onLoadCallback: (() -> Unit)? = null
    var productName: String? = null
    var hospital: String? = null
    var patientInfo: String? = null
    var isFromOrderDetail = false
    /**
     * Does nothing until a loaded detail with a non-null detail field is stored.
     */
    val submitClickListener = View.OnClickListener {
        checkDetail?.detail?.let {
            OrderPageLauncher.open(context, it)
        }
    }

    private var checkDetail: CheckDetail? = null
    private var checkId: String? = null

    init {
        val content = intent.getStringExtra("content")
        // The order extra is read only when content is null or empty, so isFromOrderDetail and
        // patientInfo are set only on that path.
        if (!TextUtils.isEmpty(content)) {
            Gson().fromJson<Check>(content, Check::class.java).also {
                productName = it.name
                hospital = it.hospitalName
                checkId = it.id
            }
        } else {
            val orderDetail = intent.getStringExtra("order")
            if (!TextUtils.isEmpty(orderDetail)) {
                Gson().fromJson<OrderBody>(orderDetail, OrderBody::class.java).also {
                    checkId = it.hospitalCheckId
                    initForOrderDetail(it)
                }
            }
        }
    }

    /**
     * Each of the six check groups adds one titled cell, in this fixed order, only when getList
     * returns non-null for it; with no detail loaded the list is empty.
     */
    private fun getShowData(): List<ProductDetailCell> {
        val showPart = ArrayList<ProductDetailCell>()
        checkDetail?.detail?.also { detail ->
            detail.getList(detail.commonCheck)?.let {
                showPart.add(ProductDetailCell("一般检查", it))
            }
            detail.getList(detail.clinicCheck)?.let {
                showPart.add(ProductDetailCell("临床检查", it))
            }
            detail.getList(detail.labCheck)?.let {
                showPart.add(ProductDetailCell("实验室检查", it))
            }
            detail.getList(detail.tumourCheck)?.let {
                showPart.add(ProductDetailCell("肿瘤检查", it))
            }
            detail.getList(detail.dicomCheck)?.let {
                showPart.add(ProductDetailCell("影像检查", it))
            }
            detail.getList(detail.drCheck)?.let {
                showPart.add(ProductDetailCell("dr检查", it))
            }
        }
        return showPart
    }

    /**
     * Builds a new adapter from the current detail on each call, so it should be called again
     * after onLoadCallback.
     */
    fun getAdapter(): ProductDetailAdapter {
        return ProductDetailAdapter(getShowData())
    }

    fun loadData() {
        // If neither extra supplied an id, no request is made and onLoadCallback never fires.
        checkId?.let { presenter.getDetail(it) }
    }

    override fun onCheckList(list: CheckList?) {
    }

    /**
     * A null detail is stored too and the callback still fires, so the screen then builds an empty
     * adapter.
     */
    override fun onCheckDetail(detail: CheckDetail?) {
        this.checkDetail = detail
        onLoadCallback?.invoke()
    }

    private fun initForOrderDetail(detail: OrderBody) {
        isFromOrderDetail = true
        productName = detail.hospitalCheckName
        hospital = detail.hospitalName
        // Stays null when the order carries no patient.
        patientInfo = detail.patient?.let {
            OrderUtils.formatPatientSimple(it)
        }
    }
}
