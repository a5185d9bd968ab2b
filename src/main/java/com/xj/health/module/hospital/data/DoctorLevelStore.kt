/*
 * Writes the doctor-level list as a JSON string array under "levels" in the private preferences
 * "xj_doctor_level". A null list stores null, which SharedPreferences treats as removing the key.
 * apply writes to disk in the background.
 */
package com.xj.health.module.hospital.data

import android.content.Context
import kotlinx.serialization.list
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.Json

/**
 * 医生级别列表的本地存储
 */
object DoctorLevelStore {
    fun save(context: Context, levels: List<String>?) {
        context.getSharedPreferences("xj_doctor_level", Context.MODE_PRIVATE).edit()
            .putString("levels", levels?.let { Json.nonstrict.stringify(StringSerializer.list, it) })
            .apply()
    }
}
