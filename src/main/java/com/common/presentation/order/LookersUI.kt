/*
 * Page callbacks for the looker list, a sent record and the record list.
 */
package com.common.presentation.order

import com.common.data.order.LookerRecordList
import com.common.data.user.LookerList
import com.common.presentation.UICallback

interface LookersUI : UICallback {
    fun onLookers(data: LookerList?)
    fun onRecordSend()
    fun onRecordList(list: LookerRecordList?)
}
