/*
 * Page callback with the PDF reports found for an ID card.
 */
package com.common.presentation.order

import com.common.data.order.PatientImage
import com.common.presentation.UICallback

interface OnGetPdfUI : UICallback {
    fun onPdfResult(list: List<PatientImage>?)
}
