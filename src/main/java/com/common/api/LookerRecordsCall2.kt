package com.common.api

import com.common.data.order.LookerRecordsData

import io.ktor.client.call.TypeBase

class LookerRecordsCall2 : TypeBase<LookerRecordsData>()
