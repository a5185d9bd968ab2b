/*
 * Registers generated kotlinx serializers for nine data classes on a Ktor JSON serializer. As a
 * singleton function object, it can be passed wherever a (JsonSerializer) -> Unit setup block is
 * expected.
 */
package com.common.api

import com.common.data.order.LookerRecordsData
import com.common.data.order.MyOrderData
import com.common.data.order.OrderBody
import com.common.data.order.OrderData
import com.common.data.order.OrderDetailData
import com.common.data.order.PdfListData
import com.common.data.order.SearchService
import com.common.data.order.TraceData
import com.common.data.user.LookersData

import io.ktor.client.features.json.JsonSerializer
import io.ktor.client.features.json.serializer.KotlinxSerializer

/**
 *
 * @Description:     序列化配置
 *
 */

internal object SerializerConfig : (JsonSerializer) -> Unit {
    override fun invoke(serializer: JsonSerializer) {
        // Mappers are set only on a KotlinxSerializer; any other serializer passes through
        // unchanged.
        if (serializer is KotlinxSerializer) {
            // Each call pairs a class with the serializer that the kotlinx.serialization plugin
            // generates for it.
            serializer.setMapper(OrderBody::class, OrderBody.serializer())

            serializer.setMapper(OrderData::class, OrderData.serializer())
            serializer.setMapper(MyOrderData::class, MyOrderData.serializer())
            serializer.setMapper(OrderDetailData::class, OrderDetailData.serializer())
            serializer.setMapper(TraceData::class, TraceData.serializer())

            serializer.setMapper(LookersData::class, LookersData.serializer())
            serializer.setMapper(LookerRecordsData::class, LookerRecordsData.serializer())

            serializer.setMapper(SearchService::class, SearchService.serializer())
            serializer.setMapper(PdfListData::class, PdfListData.serializer())
        }
    }
}
