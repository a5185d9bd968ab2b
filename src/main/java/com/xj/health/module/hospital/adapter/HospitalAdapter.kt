/*
 * Adapter for hospital rows. The name and brief go into text views, and the logo URL is handed to
 * ImageLoader for the logo image view on each bind.
 */
package com.xj.health.module.hospital.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader

class HospitalInfoVM(val logo: String?, val name: String?, val brief: String?)

class HospitalAdapter(data: List<HospitalInfoVM>) : BaseQuickAdapter<HospitalInfoVM, BaseViewHolder>(R.layout.xj_hospital_list_item, data) {
    override fun convert(helper: BaseViewHolder, item: HospitalInfoVM) {
        helper.setText(R.id.hospital_name, item.name).setText(R.id.hospital_brief, item.brief)
        ImageLoader.load(helper.getView(R.id.hospital_logo), item.logo)
    }
}
