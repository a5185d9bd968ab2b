/*
 * Subclasses Ktor's internal TypeBase, keeping UserData readable as the generic superclass
 * argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.user.UserData
import io.ktor.client.call.TypeBase

class UserDataCall1 : TypeBase<UserData>()
