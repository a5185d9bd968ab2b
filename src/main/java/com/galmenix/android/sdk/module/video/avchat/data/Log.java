/*
 * Sends call diagnostics in two ways. sendLog wraps an event type and an optional map, serialized
 * to a JSON string, in a VideoConfig request with no listeners, so its outcome is not observed.
 * uploadFile reads a whole file on a new thread and sends its text as a JSON object with one
 * content field. The order, file name and user token go in the query string.
 */
package com.galmenix.android.sdk.module.video.avchat.data;

import android.content.Context;

import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.net.HHNetConfig;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;
import com.google.gson.Gson;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;

/** The call's log: events by order, and the SDK log files after a call. */
public class Log {
    public static void sendLog(Context context, String orderId, String type, HashMap<String, Object> data) {
        HHNetFetch.request(context, new VideoConfig("/log/send", Maps.of("orderId", orderId, "type", type,
                "data", data == null ? "" : new Gson().toJson(data)), HHEmptyModel.class), null, null);
    }

    /** The file's text goes in the JSON body, off the main thread; a failure is dropped. */
    public static void uploadFile(String path, String orderId) {
        new Thread(() -> {
            try {
                File file = new File(path);
                HttpURLConnection c = (HttpURLConnection) new URL(HHNetConfig.host() + "/log/upload?orderId=" + orderId
                        + "&name=" + URLEncoder.encode(file.getName(), "UTF-8") + "&userToken=" + Caches.getUserToken(null)).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    // The whole file is read into memory at once, decoded as UTF-8, then
                    // re-encoded inside the JSON.
                    out.write(new Gson().toJson(Maps.of("content", new String(Files.readAllBytes(file.toPath()), "UTF-8"))).getBytes("UTF-8"));
                }
                // Reading the response code is what completes the exchange; the code itself is
                // discarded.
                c.getResponseCode();
            } catch (Exception ignored) {
            }
        }).start();
    }
}
