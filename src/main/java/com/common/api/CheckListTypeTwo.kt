@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.check.CheckListData
import io.ktor.client.call.TypeBase

/**
 * Subclassing keeps CheckListData as TypeBase's type argument in class metadata.
 */
class CheckListTypeTwo : TypeBase<CheckListData>()
