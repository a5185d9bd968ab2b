/*
 * Callback that FeedbackPresenter invokes once a feedback submission succeeds.
 */
package com.common.presentation.order

import com.common.presentation.UICallback

interface FeedbackUI:UICallback {
    fun onFeedback()
}
