/*
 * Builds layout parameters from a parsed rectangle, classifies a video URL as a live stream by its
 * scheme and suffix, and sends result payloads back to the caller through a module context. Each
 * payload builder fills a JSONObject, prints and swallows any JSONException so a partial object
 * can still be sent, and invokes the context only when it is non-null, always with a false final
 * argument.
 */
package com.example.uiscrollplayerlibaray;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistUtil {


    /**
     * Width and height pass through unchanged, so UIConfig's WRAP_CONTENT defaults reach the
     * layout; x and y become left and top margins from the parent's corner. Example: rect
     * {x:10,y:20,w:300,h:200} gives a 300 by 200 view shifted 10 right and 20 down.
     */
    public static RelativeLayout.LayoutParams getParams(UIConfig uiconfig) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(uiconfig.getW(), uiconfig.getH());

        params.leftMargin = uiconfig.getX();
        params.topMargin = uiconfig.getY();
        return params;
    }


    /**
     * Error reply carries {"status":false} as the result and {"msg":msg} as the error object.
     */
    public static void errorPublic(UZModuleContext moduleContext, String msg) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", false);
            err.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null)
            moduleContext.error(ret, err, false);
    }

    public static boolean checkIsLive(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }
        if (videoUrl != null) {
            if (videoUrl.startsWith("rtmp://") || videoUrl.startsWith("rtsp://")) {
                return true;
            } else if (videoUrl.startsWith("http://")&&videoUrl.endsWith(".m3u8")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shorthand for reporting plain success with status true.
     */
    public static void successPublic(UZModuleContext moduleContext) {
        successPublic(moduleContext, true);
    }


    public static void successPublic(UZModuleContext moduleContext, boolean status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null)
            moduleContext.success(ret, false);
    }

    /**
     * Event reply holding only the "evenType" key.
     */
    public static void successPublic(UZModuleContext moduleContext, String type) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("evenType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null)
            moduleContext.success(ret, false);
    }

    /**
     * The extra key is optional: a null or empty key leaves only "evenType" in the payload.
     */
    public static void successPublic(UZModuleContext moduleContext, String type, String key, Object value) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("evenType", type);
            if (!TextUtils.isEmpty(key)) {
                ret.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null)
            moduleContext.success(ret, false);
    }

    /**
     * Example: buttonClick(ctx, "share", 2) sends
     * {"evenType":"click","buttonName":"share","index":2}.
     */
    public static void buttonClick(UZModuleContext moduleContext, String buttonName, int index) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("evenType", "click");
            ret.put("buttonName", buttonName);
            ret.put("index", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null)
            moduleContext.success(ret, false);
    }
}
