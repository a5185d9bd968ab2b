/*
 * Parses JSON text into a WeixinBody with the nonstrict Json setup, giving null for null input or
 * for any exception.
 */
package com.common.data.pay

import com.common.util.Logger as LogUtil
import kotlinx.serialization.json.Json

class WeixinBodyJson{
    fun getBody(json:String?):WeixinBody?{
        return try {
            if(json != null){
                Json.nonstrict.parse(WeixinBody.serializer(),json)
            }else{
                null
            }
        }catch (e:Exception){
            // Logs the exception's message, or "error" when it has none.
            LogUtil.log(e.let {
                ex -> ex.message ?: "error"
            })
           null
        }

    }
}
