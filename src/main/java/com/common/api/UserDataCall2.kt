/*
 * Extends internal TypeBase so UserData remains recoverable from this class's generic supertype.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.user.UserData
import io.ktor.client.call.TypeBase

class UserDataCall2 : TypeBase<UserData>()
