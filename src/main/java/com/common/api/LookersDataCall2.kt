/*
 * Extends Ktor's TypeBase past visibility checks, fixing LookersData as its type argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.user.LookersData

import io.ktor.client.call.TypeBase

class LookersDataCall2 : TypeBase<LookersData>()
