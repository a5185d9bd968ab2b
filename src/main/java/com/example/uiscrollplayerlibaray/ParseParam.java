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
     * Reads the top-level "buttons" argument in array order. A missing array yields an empty list,
     * never null.
     */
    public static List<PlayerInfo.ButtonBeen> publicButtons(UZModule module, UZModuleContext uzModuleContext) {
        List<PlayerInfo.ButtonBeen> buttonBeen = new ArrayList<PlayerInfo.ButtonBeen>();
        JSONArray buttons = uzModuleContext.optJSONArray("buttons");
        if (buttons != null) {
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject itemData = buttons.optJSONObject(i);
                PlayerInfo.ButtonBeen been = new PlayerInfo.ButtonBeen();
                // x and y default to 0, and w and h to 100, when absent or not numeric. A numeric
                // string is coerced, so "40" becomes 40.
                been.setX(itemData.optInt("x"));
                been.setY(itemData.optInt("y"));
                been.setW(itemData.optInt("w", 100));
                been.setH(itemData.optInt("h", 100));
                // optString gives "" for a missing path, and that is what makeRealPath receives.
                been.setImgPath(module.makeRealPath(itemData.optString("imgPath")));
                been.setHighlightedImgPath(module.makeRealPath(itemData.optString("highlightedImgPath")));
                been.setName(itemData.optString("name"));
                // Every parsed button starts visible, since no visibility field is read.
                been.setVisible(true);
                buttonBeen.add(been);
            }
        }
        return buttonBeen;
    }

    /**
     * Uses the same field defaults as publicButtons, but reads the "buttons" array of one item
     * object.
     */
    public static List<PlayerInfo.ButtonBeen> videoButtons(UZModule module, JSONObject itemData) {
        List<PlayerInfo.ButtonBeen> buttonBeen = new ArrayList<PlayerInfo.ButtonBeen>();
        JSONArray itemButtons = itemData.optJSONArray("buttons");
        Log.i("playerlog","itemButtons -- "+itemButtons);
        if (itemButtons != null) {
            for (int j = 0; j < itemButtons.length(); j++) {
                JSONObject jsonObject = itemButtons.optJSONObject(j);
                PlayerInfo.ButtonBeen peBeen = new PlayerInfo.ButtonBeen();
                peBeen.setX(jsonObject.optInt("x"));
                peBeen.setY(jsonObject.optInt("y"));
                peBeen.setW(jsonObject.optInt("w", 100));
                peBeen.setH(jsonObject.optInt("h", 100));
                peBeen.setImgPath(module.makeRealPath(jsonObject.optString("imgPath")));
                peBeen.setHighlightedImgPath(module.makeRealPath(jsonObject.optString("highlightedImgPath")));
                peBeen.setName(jsonObject.optString("name"));
                peBeen.setVisible(true);
                buttonBeen.add(peBeen);
            }
        }
        return buttonBeen;
    }
}
