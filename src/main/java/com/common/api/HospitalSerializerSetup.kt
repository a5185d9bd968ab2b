/*
 * Registers kotlinx serializers for department, hospital, check list and check detail data with a
 * Ktor JSON serializer, each mapped by KClass.
 */
package com.common.api

import com.common.data.check.CheckDetailData
import com.common.data.check.CheckListData
import com.common.data.hospital.DeptData
import com.common.data.hospital.HospitalData
import io.ktor.client.features.json.JsonSerializer
import io.ktor.client.features.json.serializer.KotlinxSerializer

/**
 * 序列化的设置
 */
object HospitalSerializerSetup : (JsonSerializer) -> Unit {

    override fun invoke(jsonSerializer: JsonSerializer) {
        // Only a KotlinxSerializer has setMapper, so for any other JsonSerializer the cast gives
        // null and nothing happens.
        val kotlinxSerializer = jsonSerializer as? KotlinxSerializer
        kotlinxSerializer?.run {
            setMapper(DeptData::class, DeptData.serializer())
            setMapper(HospitalData::class, HospitalData.serializer())
            setMapper(CheckListData::class, CheckListData.serializer())
            setMapper(CheckDetailData::class, CheckDetailData.serializer())
        }
    }
}
