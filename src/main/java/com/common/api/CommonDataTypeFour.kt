@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.CommonData
import io.ktor.client.call.TypeBase

/**
 * Subclassing fixes CommonData as TypeBase's type argument in the class signature.
 */
class CommonDataTypeFour : TypeBase<CommonData>()
