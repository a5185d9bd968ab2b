/*
 * Callback interface that adds a single onDelete hook to UICallback.
 */
package com.common.presentation.order

import com.common.presentation.UICallback

interface OnDeleteOrderUI : UICallback {
    fun onDelete()
}
