package com.common.api

import com.common.data.check.CheckListData
import io.ktor.client.call.b_2

/**
 * Subclassing fixes CheckListData as b_2's type argument in the class signature.
 */
class CheckListTypeOne : b_2<CheckListData>()
