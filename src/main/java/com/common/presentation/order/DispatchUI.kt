package com.common.presentation.order

import com.common.presentation.UICallback

interface DispatchUI : UICallback {
    fun onDispatchSuccess()

    fun onForwardSuccess()

    fun onSubmitSuccess()
}
