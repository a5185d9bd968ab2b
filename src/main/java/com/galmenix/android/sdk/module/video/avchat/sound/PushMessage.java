package com.galmenix.android.sdk.module.video.avchat.sound;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.Serializable;

public class PushMessage implements Serializable {
    public String orderId;
    public long channelId;

    /**
     * Returns null for empty content or JSON that Gson rejects, so callers must check. Missing
     * fields stay null or 0.
     */
    public static PushMessage create(String content) {
        if(TextUtils.isEmpty(content)) {
            Logger.a("message is empty");
            return null;
        }
        try{
            return new Gson().fromJson(content, PushMessage.class);
        }catch (Exception e){
            Log.e("json error",e.toString());
            Logger.a(e.toString());
            return null;
        }
    }
}
