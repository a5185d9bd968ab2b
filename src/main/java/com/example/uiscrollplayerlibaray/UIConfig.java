/*
 * Reads placement and playback options for the view once, in the constructor: "rect" supplies
 * position and size, and top-level keys supply "index", "autoPlay", "fixedOn" and "fixed".
 * Position and size are final and feed AssistUtil.getParams.
 */
package com.example.uiscrollplayerlibaray;

import android.content.Context;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class UIConfig {
    private final int x;
    private final int y;
    private final int w;
    private final int h;
    /**
     * Initial values match the constructor's defaults, which overwrite them.
     */
    private int index = 0;
    private boolean autoPlay = true;
    private final String fixedOn;
    private final boolean fixed;


    public String getFixedOn() {
        return fixedOn;
    }

    public boolean isFixed() {
        return fixed;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }


    /**
     * A missing "rect", or missing keys inside it, leaves x and y at 0 and w and h at
     * WRAP_CONTENT, so the view sizes to its content at the parent's corner.
     */
    public UIConfig(UZModuleContext moduleContext, Context context) {
        JSONObject jsonObject = moduleContext.optJSONObject("rect");
        index = moduleContext.optInt("index", 0);
        autoPlay = moduleContext.optBoolean("autoPlay", true);

        if (jsonObject != null) {
            x = jsonObject.optInt("x", 0);
            y = jsonObject.optInt("y", 0);
            w = jsonObject.optInt("w", RelativeLayout.LayoutParams.WRAP_CONTENT);
            h = jsonObject.optInt("h", RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            x = 0;
            y = 0;
            w = RelativeLayout.LayoutParams.WRAP_CONTENT;
            h = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        fixedOn = moduleContext.optString("fixedOn");
        // "fixed" defaults to true when the caller omits it.
        fixed = moduleContext.optBoolean("fixed", true);

    }


    public int getIndex() {
        return index;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

}
