/*
 * Callbacks through which a check screen receives loaded list or detail data, possibly null.
 */
package com.common.presentation.hospital

import com.common.data.check.CheckDetail
import com.common.data.check.CheckList
import com.common.presentation.UICallback

interface CheckUI: UICallback {
    fun onCheckList(data: CheckList?)

    fun onCheckDetail(data: CheckDetail?)
}
