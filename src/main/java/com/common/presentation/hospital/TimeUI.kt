/*
 * Page callbacks for saving, updating and loading a doctor's visiting times.
 */
package com.common.presentation.hospital

import com.common.data.hospital.TimeList
import com.common.presentation.UICallback

interface TimeUI : UICallback {
    fun onSaveSuccess()

    fun onUpdateSuccess()

    fun onTimelist(list: TimeList?)
}
