@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.check.CheckListData
import io.ktor.client.call.TypeBase

/**
 * Subclassing fixes CheckListData as TypeBase's type argument in the class signature.
 */
class CheckListTypeOne : TypeBase<CheckListData>()
