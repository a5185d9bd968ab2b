/*
 * Collects a star rating, optional text and a tags string for an order, then sends them as one
 * feedback record through the presenter. The bound view reads the observable fields through the
 * getters and calls changeStar, while the owner supplies getTags. The submit listener builds a
 * doctor or looker feedback, depending on the intent flag. On success the presenter calls
 * onFeedback, which leaves the flow for the main screen.
 */
package com.xj.health.module.order.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.databinding.ObservableField
import com.common.data.order.Feedback
import com.common.presentation.order.FeedbackPresenter
import com.common.presentation.order.FeedbackUI
import com.orhanobut.logger.Logger
import com.vichms.health.suffer.R
import com.xj.health.application.AppNavigator
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.order.widget.TagsViewModel
import kotlinx.coroutines.Dispatchers

internal class FeedbackVM(context: Context, intent: Intent) : ViewModel(context), FeedbackUI {

    // 输入参数
    private val mOrderId = intent.getStringExtra("orderId")
    private var mStar = 5   // 1-5星 ⭐
    private val isDoctor = intent.getBooleanExtra("order_feedback_doctor", false)

    // 评分星级提示
    private val mTips = context.resources.getStringArray(R.array.xj_rating_tip_array)
    /**
     * Starts on the last tip, which matches the default of five stars only when the array has five
     * entries.
     */
    private val mStarTips: ObservableField<String> = ObservableField(mTips[mTips.size - 1])

    // 输入
    private val mContent = ObservableField<String>()

    // 标签
    private val mTags = TagsViewModel()

    // Presenter
    private val mPresenter: FeedbackPresenter by lazy {
        // Built on first submit, with presenter callbacks delivered on the main dispatcher.
        FeedbackPresenter(Dispatchers.Main, this@FeedbackVM)
    }

    private val onSubmitClick = View.OnClickListener {
        doSubmit()
    }

    private fun doSubmit() {
        val feedback = if (isDoctor) Feedback.doctor(mOrderId)
        else Feedback.looker(mOrderId)

        // A null input becomes a single space and an unset getTags renders as null, e.g. "good"
        // with tags "A,B" gives "good , A,B".
        feedback.content = "${mContent.get() ?: " "} , ${getTags?.invoke()}"
        feedback.star = mStar

        mPresenter.send(feedback)
    }

    // -------------------------------------------- Setter ---------------------------------------

    // 提供选中标签文本
    var getTags: (() -> String)? = null

    fun changeStar(star: Int) {           // 改变⭐数，影响星级显示，及提示
        Logger.d("star ----->" + star)
        // getOrNull turns a star outside the array range into a null tip instead of throwing, e.g.
        // star 3 shows the third tip, while mStar keeps the raw value.
        mStarTips.set(mTips.getOrNull(star - 1))
        mTags.setStar(star)
        mStar = star
    }

    // -------------------------------------------- Getter ---------------------------------------

    fun getMContent() = mContent

    fun getMStarTips() = mStarTips

    fun getMTags() = mTags

    fun getOnSubmitClick() = onSubmitClick

    // ---------------------------------------- Presenter 回调 -----------------------------------

    override fun onFeedback() {         // 反馈提交成功
        showSuccess("评价成功")
        // All open screens are finished before main is opened from this context.
        AppNavigator.LinkOpener.finishAll()
        AppNavigator.LinkOpener.toMain(context)
    }
    // ---------------------------------------------------------------------------------------------
}
