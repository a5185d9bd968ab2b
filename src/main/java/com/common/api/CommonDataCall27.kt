/*
 * Extends Ktor's TypeBase past visibility checks, fixing CommonData as its type argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.common.api

import com.common.data.CommonData

import io.ktor.client.call.TypeBase

class CommonDataCall27 : TypeBase<CommonData>()
