/*
 * Returns the row binding that UploadAdapter stored in the item view's tag, or null when none.
 */
package com.xj.health.common.image.record

import android.view.View
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R

class UploadViewHolder(view: View): BaseViewHolder(view) {

    fun getBinding() : ViewDataBinding? {
        return convertView.getTag(R.id.BaseQuickAdapter_databinding_support) as? ViewDataBinding
    }
}
