/*
 * Converts CallInfo to and from JSON with the nonstrict Json setup; toCall maps null text to null
 * without parsing.
 */
package com.common.data.call

import kotlinx.serialization.json.Json

class CallJson{
    fun toCall(content:String?):CallInfo?{
        return if(content != null){
            Json.nonstrict.parse(CallInfo.serializer(),content)
        } else{
            null
        }

    }

    fun toJson(data: CallInfo): String {
        return Json.nonstrict.stringify(CallInfo.serializer(),data)
    }
}
