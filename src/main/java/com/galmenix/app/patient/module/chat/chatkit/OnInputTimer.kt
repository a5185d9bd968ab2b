/*
 * Single-method callback interface whose implementers receive timeout calls, with no arguments or
 * result.
 */
package com.galmenix.app.patient.module.chat.chatkit

interface OnInputTimer {
    fun timeout()
}
