/*
 * A frame with four fixed tag views that can be read back as text. bind gives the layout a
 * TagsViewModel to render. getSelectTags collects the text of the selected tags, and reSet clears
 * their selection.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.xj.health.databinding.WgFeedbackTagsBinding
import com.vichms.health.suffer.R

class TagsView constructor(
    context: Context, attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {

    private var mBinding: WgFeedbackTagsBinding? = null

    init {
        initView()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        mBinding = DataBindingUtil.inflate(inflater, R.layout.wg_feedback_tags, this, true)
    }

    fun bind(data: TagsViewModel) {
        mBinding?.vm = data
    }

    /**
     * Tags are checked in order tag1 to tag4 and each selected one adds its text plus a comma. For
     * example, tag1 "A" and tag3 "C" give "A,C,", and no selection gives an empty string.
     */
    fun getSelectTags(): String {
        var tags = ""
        if (mBinding?.tag1?.isSelected == true) {
            tags += "${mBinding?.tag1?.text},"
        }
        if (mBinding?.tag2?.isSelected == true) {
            tags += "${mBinding?.tag2?.text},"
        }
        if (mBinding?.tag3?.isSelected == true) {
            tags += "${mBinding?.tag3?.text},"
        }
        if (mBinding?.tag4?.isSelected == true) {
            tags += "${mBinding?.tag4?.text},"
        }

        return tags
    }

    /**
     * Clears only the selection flags; the view model set by bind stays bound.
     */
    fun reSet() {
        mBinding?.tag1?.isSelected = false
        mBinding?.tag2?.isSelected = false
        mBinding?.tag3?.isSelected = false
        mBinding?.tag4?.isSelected = false
    }
}
