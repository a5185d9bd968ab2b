/*
 * Callback for views told that a save succeeded, besides UICallback's members.
 */
package com.common.presentation.hospital

import com.common.presentation.UICallback

interface OnSaveSignUI : UICallback {
    fun onSaveSuccess()
}
