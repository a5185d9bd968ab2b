/*
 * Another TypeBase subclass keeping UserData available through its generic superclass signature.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.user.UserData
import io.ktor.client.call.TypeBase

class UserDataCall8 : TypeBase<UserData>()
