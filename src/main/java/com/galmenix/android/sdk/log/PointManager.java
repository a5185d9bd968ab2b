/*
 * Builds analytics events and sends them through HHStatistics.send. Each event map starts with the
 * cached user token under "tid", the category "app" under "ec", the current time under "ot" and
 * the action name under "ea". Extra entries are merged in next and can overwrite any of those base
 * keys. addAction only sends for one host package, while the two addCommonAction overloads send
 * for any host. The string constants are action names that callers pass as the key.
 */
package com.galmenix.android.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;

import java.util.HashMap;

public class PointManager {
    public static final String VIDEO_CALLBACK_SHOW = "video_callback_show";
    public static final String VIDEO_CALL_IN_BLACK = "video_call_in_black";
    public static final String VIDEO_ACCEPT_CALLBACK = "video_accept_callback";
    public static final String VIDEO_REFUSE_CALLBACK = "video_refuse_callback";

    public static final String pointToVoice = "video_doctor_to_voice";
    public static final String pointToVideo = "video_doctor_to_video";

    public static final String pointVoiceCall = "video_doctor_voice_call";

    public static final String translateSocketConnected = "video_doctor_translate_socket_connected";
    public static final String translateSocketChangeTarget = "video_doctor_translate_change_target";
    public static final String translateSocketError = "video_doctor_translate_socket_error";

    /**
     * Only records when the host package is exactly "com.galmenix.app.patient". Any other host
     * returns without sending. A null value is sent as the integer 1 under "ev".
     */
    public static void addAction(Context context, String key,String value) {
        String packageName = context.getApplicationContext().getApplicationInfo().packageName;
        if (!TextUtils.equals(packageName,"com.galmenix.app.patient")) {
           return;
        }
        HashMap<String, Object> out = Maps.of("ev",value!=null?value:1);
        addCommonAction(context, key, out);
    }

    public static void addCommonAction(Context context, String ea, HashMap<String, Object> ext) {
        HashMap<String, Object> data = Maps.of("tid", Caches.getUserToken(context),
                "ec", "app", "ot", getNow());
        data.put("ea", ea);
        if (ext != null) data.putAll(ext);
        try {
            // productServiceId is added only when ext is non-null, so a null ext sends no product
            // id even for a user who has one. getUserInfo is called up to three times, and any
            // exception here is printed while the event is still sent.
            if (ext != null && Caches.getUserInfo(context) != null && Caches.getUserInfo(context).product != null) {
                data.put("productServiceId",Caches.getUserInfo(context).product.productServiceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HHStatistics.send(context, data);
    }

    /**
     * Example: el "tab" with ev null gives an ext of {"el": "tab"}. With both null the ext map is
     * empty but non-null, so productServiceId is still looked up.
     */
    public static void addCommonAction(Context context, String ea, String el, String ev) {
        HashMap<String, Object> out = new HashMap<>();
        if (el != null) out.put("el", el);
        if (ev != null) out.put("ev", ev);
        addCommonAction(context, ea, out);
    }

    /**
     * Milliseconds since the epoch as a decimal string, used for the "ot" field.
     */
    public static String getNow() {
        return String.valueOf(System.currentTimeMillis());
    }
}
