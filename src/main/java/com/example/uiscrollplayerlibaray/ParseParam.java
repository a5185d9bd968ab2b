/*
 * Turns JSON button descriptions into lists of PlayerInfo.ButtonBean, either from the call's
 * top-level "buttons" array or from one item's own "buttons" array. Both loops apply the same
 * defaults: x and y 0, w and h 100, and every bean visible. Image paths are resolved through the
 * module's makeRealPath before storage. A missing array yields an empty list rather than null, so
 * callers can iterate the result directly.
 */
package com.example.uiscrollplayerlibaray;

import android.util.Log;

import com.example.uiscrollplayerlibaray.Adapter.PlayerInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseParam {

    /**
     * Reads "buttons" from the call parameters; beans keep the array's order, so a list index
     * matches the position the caller supplied.
     */
    public static List<PlayerInfo.ButtonBean> publicButtons(UZModule module, UZModuleContext uzModuleContext) {
        List<PlayerInfo.ButtonBean> buttonBeans = new ArrayList<PlayerInfo.ButtonBean>();
        JSONArray buttons = uzModuleContext.optJSONArray("buttons");
        if (buttons != null) {
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject itemData = buttons.optJSONObject(i);
                PlayerInfo.ButtonBean bean = new PlayerInfo.ButtonBean();
                bean.setX(itemData.optInt("x"));
                bean.setY(itemData.optInt("y"));
                // Width and height fall back to 100 when absent, unlike x and y which fall back to
                // 0.
                bean.setW(itemData.optInt("w", 100));
                bean.setH(itemData.optInt("h", 100));
                bean.setImgPath(module.makeRealPath(itemData.optString("imgPath")));
                bean.setHighlightedImgPath(module.makeRealPath(itemData.optString("highlightedImgPath")));
                bean.setName(itemData.optString("name"));
                bean.setVisible(true);
                buttonBeans.add(bean);
            }
        }
        return buttonBeans;
    }

    /**
     * Same mapping as publicButtons, but the array comes from one item object, giving each item
     * its own button set. Example: {"name":"like","w":40} becomes x 0, y 0, w 40, h 100.
     */
    public static List<PlayerInfo.ButtonBean> videoButtons(UZModule module, JSONObject itemData) {
        List<PlayerInfo.ButtonBean> buttonBeans = new ArrayList<PlayerInfo.ButtonBean>();
        JSONArray itemButtons = itemData.optJSONArray("buttons");
        Log.i("playerlog","itemButtons -- "+itemButtons);
        if (itemButtons != null) {
            for (int j = 0; j < itemButtons.length(); j++) {
                JSONObject jsonObject = itemButtons.optJSONObject(j);
                PlayerInfo.ButtonBean bean = new PlayerInfo.ButtonBean();
                bean.setX(jsonObject.optInt("x"));
                bean.setY(jsonObject.optInt("y"));
                bean.setW(jsonObject.optInt("w", 100));
                bean.setH(jsonObject.optInt("h", 100));
                bean.setImgPath(module.makeRealPath(jsonObject.optString("imgPath")));
                bean.setHighlightedImgPath(module.makeRealPath(jsonObject.optString("highlightedImgPath")));
                bean.setName(jsonObject.optString("name"));
                bean.setVisible(true);
                buttonBeans.add(bean);
            }
        }
        return buttonBeans;
    }
}
