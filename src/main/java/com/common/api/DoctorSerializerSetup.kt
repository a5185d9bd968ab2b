/*
 * Configures a Ktor JSON serializer by registering kotlinx serializers for the doctor list, doctor
 * detail and time data classes, each keyed by its KClass.
 */
package com.common.api

import com.common.data.hospital.DoctorDetailData
import com.common.data.hospital.DoctorListData
import com.common.data.hospital.Time
import com.common.data.hospital.TimeData
import io.ktor.client.features.json.JsonSerializer
import io.ktor.client.features.json.serializer.KotlinxSerializer

/**
 * 序列化的设置
 */
object DoctorSerializerSetup : (JsonSerializer) -> Unit {

    override fun invoke(jsonSerializer: JsonSerializer) {
        // Safe cast: any JsonSerializer other than KotlinxSerializer yields null, and then no
        // mapper is registered.
        val kotlinxSerializer = jsonSerializer as? KotlinxSerializer
        kotlinxSerializer?.run {
            setMapper(DoctorListData::class, DoctorListData.serializer())
            setMapper(DoctorDetailData::class, DoctorDetailData.serializer())
            setMapper(Time::class, Time.serializer())
            setMapper(TimeData::class, TimeData.serializer())
        }
    }
}
