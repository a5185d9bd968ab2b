/*
 * Collects a star rating and tags as feedback, backed by FeedbackVM. The tags view is bound to the
 * view model's tag data, and the view model pulls the selected tags through the getTags callback
 * set last.
 */
package com.xj.health.module.order.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.xj.health.databinding.ActivityOrderFeedbackLayoutBinding
import com.vichms.health.suffer.R
import com.willy.ratingbar.BaseRatingBar
import com.xj.health.common.uikit.XJActivity

class FeedbackAct : XJActivity() {

    private var binding: ActivityOrderFeedbackLayoutBinding? = null

    private val mVM by lazy { FeedbackVM(this, intent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_feedback_layout)
        binding?.vm = mVM
        initActionBar(binding?.includeToolbar?.toolbar)
        // Ratings are truncated to whole stars (3.5 becomes 3), then the tags view is reset.
        binding?.ratingBar?.setOnRatingChangeListener(BaseRatingBar.OnRatingChangeListener { _, rating, _ ->
            mVM.changeStar(rating.toInt())
            binding?.tagsView?.reSet()
        })
        binding?.tagsView?.apply {
            mVM.getMTags().also {
                it.prepare()
                bind(it)
            }
        }
        setTitle(if (intent.getBooleanExtra("order_feedback_doctor", false)) "评价医生" else "评价医生助理")
        // Yields an empty string if the binding or the tags view is null.
        mVM.getTags = {
            binding?.tagsView?.getSelectTags() ?: ""
        }
    }
}
