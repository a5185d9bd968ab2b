/*
 * Loads the check list of one hospital for a list screen. init parses the "hospital" JSON extra.
 * loadData requests the list by that hospital's id, and onCheckList stores the result and fires
 * loadCallback. After that, getAdapter and getItem read the stored list by the same positions.
 */
package com.xj.health.module.hospital

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.common.data.check.Check
import com.common.data.check.CheckDetail
import com.common.data.check.CheckList
import com.common.data.hospital.Hospital
import com.common.presentation.hospital.CheckPresenter
import com.common.presentation.hospital.CheckUI
import com.google.gson.Gson
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.UiTextHelper
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.hospital.adapter.CheckItemCell
import com.xj.health.module.hospital.adapter.CheckListAdapter
import kotlinx.coroutines.Dispatchers

class ProductsVM(context: Context, intent: Intent) : ViewModel(context), CheckUI {

    private val presenter: CheckPresenter by lazy { CheckPresenter(Dispatchers.Main, this) }
    private var checkList: CheckList? = null

    var loadCallback: (() -> Unit)? = null

    var hospital: Hospital? = null

    init {
        val hosInfo = intent.getStringExtra("hospital")
        hospital = Gson().fromJson(hosInfo, Hospital::class.java)
    }

    fun loadData() {
        // A missing hospital or id falls back to 0, so a request is still sent.
        presenter.getList(hospital?.id ?: 0)
    }

    override fun onCheckList(list: CheckList?) {
        checkList = list
        loadCallback?.invoke()
    }

    override fun onCheckDetail(detail: CheckDetail?) {
    }


    /**
     * Returns null instead of throwing when the position is out of range or nothing has loaded
     * yet.
     */
    fun getItem(at: Int): Check? {
        return checkList?.list?.getOrNull(at)
    }

    @SuppressLint("StringFormatMatches")
    fun getAdapter(): CheckListAdapter {
        // Each Check maps to one cell in list order. A null name or content becomes an empty
        // string, and a null price is formatted as 0 through the xj_price string. With no list,
        // the adapter is empty.
        val mapped = checkList?.list?.run {
            map {
                CheckItemCell(
                    it.name.orEmpty(),
                    it.content.orEmpty(),
                    UiTextHelper.makeSpannable(context.getString(R.string.xj_price, it.price ?: 0))
                )
            }
        }
        return CheckListAdapter(mapped ?: emptyList())
    }
}
