package com.common.api

import com.common.data.check.CheckListData
import io.ktor.client.call.b_2

/**
 * Subclassing keeps CheckListData as b_2's type argument in class metadata.
 */
class CheckListTypeTwo : b_2<CheckListData>()
