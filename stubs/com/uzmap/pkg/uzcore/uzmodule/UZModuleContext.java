// Stand-in for APICloud's UZModuleContext (APICloud is not served): the JS call's arguments, and
// the results the module sends back (kept in results, in order, for the host).
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UZModuleContext {
    private final JSONObject args;
    public final List<JSONObject> results = new ArrayList<>();

    public UZModuleContext(String json) throws JSONException {
        args = new JSONObject(json);
    }

    public String optString(String name) {
        return args.optString(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return args.optBoolean(name, fallback);
    }

    /** The module's answer to JS; delete: the callback is done. */
    public void success(JSONObject ret, boolean delete) {
        results.add(ret);
    }
}
