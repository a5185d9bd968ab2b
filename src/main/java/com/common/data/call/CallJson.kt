package com.common.data.call

import kotlinx.serialization.json.a

class CallJson{
    /**
     * Null gives null; nothing is caught here, so parse failures reach the caller.
     */
    fun toCall(content:String?):CallInfo?{
        return if(content != null){
            a.j.a().parse(CallInfo.serializer(),content)
        } else{
            null
        }

    }

    fun toJson(data: CallInfo): String {
        return a.j.a().stringify(CallInfo.serializer(),data)
    }
}
