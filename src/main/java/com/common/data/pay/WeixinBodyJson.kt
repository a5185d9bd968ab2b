package com.common.data.pay

import app.util.log.LogUtil
import kotlinx.serialization.json.a

class WeixinBodyJson{
    /**
     * Never throws: null input or any Exception while parsing gives null, logging the message or
     * "error".
     */
    fun getBody(json:String?):WeixinBody?{
        return try {
            if(json != null){
                a.j.a().parse(WeixinBody.serializer(),json)
            }else{
                null
            }
        }catch (e:Exception){
            LogUtil.log(e.let {
                ex -> ex.message ?: "error"
            })
           null
        }

    }
}
