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
        if (serializer is KotlinxSerializer) {
            serializer.a(OrderBody::class, OrderBody.serializer())

            serializer.a(OrderData::class, OrderData.serializer())
            serializer.a(MyOrderData::class, MyOrderData.serializer())
            serializer.a(OrderDetailData::class, OrderDetailData.serializer())
            serializer.a(TraceData::class, TraceData.serializer())

            serializer.a(LookersData::class, LookersData.serializer())
            serializer.a(LookerRecordsData::class, LookerRecordsData.serializer())

            serializer.a(SearchService::class, SearchService.serializer())
            serializer.a(PdfListData::class, PdfListData.serializer())
        }
    }
}
