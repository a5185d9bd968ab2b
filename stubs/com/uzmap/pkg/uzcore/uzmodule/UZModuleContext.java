// Stand-in for APICloud's UZModuleContext (APICloud is not served): the JS call's arguments, and
// the results the module sends back (kept in results, in order, for the host; error objects also in errors).
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UZModuleContext {
    private final JSONObject args;
    public final List<JSONObject> results = new ArrayList<>();
    public final List<JSONObject> errors = new ArrayList<>();

    public UZModuleContext(String json) throws JSONException {
        args = new JSONObject(json);
    }

    public String optString(String name) {
        return args.optString(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return args.optBoolean(name, fallback);
    }

    public int optInt(String name, int fallback) {
        return args.optInt(name, fallback);
    }

    public JSONArray optJSONArray(String name) {
        return args.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return args.optJSONObject(name);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        results.add(ret);
        errors.add(err);
    }

    /** The module's answer to JS; delete: the callback is done. */
    public void success(JSONObject ret, boolean delete) {
        results.add(ret);
    }
}
