package com.common.api

import com.common.data.user.LookersData

import io.ktor.client.call.TypeBase

class LookersDataCall1 : TypeBase<LookersData>()
