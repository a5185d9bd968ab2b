/*
 * View callback, with no data, that runs after an assessment result is accepted.
 */
package com.common.presentation.order

import com.common.presentation.UICallback

interface AssessResultUI : UICallback {

    fun onResult()

}
