/*
 * Instances are built from an SDKNetConfig and two listeners and run on NetRequestQueue's single
 * worker thread. url() joins the SDK host, an optional extension path, the API path and the
 * encoded parameters. perform() reads the whole reply as JSON into an HHModel and posts exactly
 * one callback to the main thread: data on status 200, otherwise a VolleyError.
 */
package com.galmenix.android.sdk.base.net;

import android.os.Handler;
import android.os.Looper;

import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.base.user.Caches;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Sends a config's request to the SDK host (params in the query), parses the HHModel reply and
 * hands its data to the listener on the main thread; a status other than 200 goes to the error
 * listener.
 */
public class HHNetRequest<T> {
    private final SDKNetConfig config;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;

    public HHNetRequest(SDKNetConfig config, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.config = config;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * When needUserInfo is set, the cached token is added only if one exists, while sdkProductId
     * is always added.
     */
    String url() {
        HashMap<String, Object> params = new HashMap<>(config.getParams());
        if (config.needUserInfo()) {
            // Caches.getUserToken ignores its context, so null is passed.
            String token = Caches.getUserToken(null);
            if (token != null) params.put("userToken", token);
            params.put("sdkProductId", BaseConfig.getPid());
        }
        String extension = config.extensionUrl() == null ? "" : URI.create(config.extensionUrl()).getPath();
        String query = HHNetConstants.commonParams(params);
        return HHNetConfig.host() + extension + config.serverApiPath() + (query.isEmpty() ? "" : "?" + query);
    }

    /**
     * Runs on the caller's thread and blocks for up to the two 10-second timeouts; network, HTTP
     * error and parse failures all end in a VolleyError with code -1.
     */
    @SuppressWarnings("unchecked")
    void perform() {
        VolleyError error;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url()).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            // Method code 0 means GET, and any other value means POST; parameters travel in the
            // URL either way.
            connection.setRequestMethod(config.requestMethod() == 0 ? "GET" : "POST");
            String text;
            // The "\\A" delimiter makes the whole stream one token, and an empty body becomes "".
            // For an HTTP error status, getInputStream throws, so the catch block takes over.
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                text = scanner.hasNext() ? scanner.next() : "";
            }
            // Gson returns null for an empty text, which leads to a -1 error below.
            HHModel<T> model = new Gson().fromJson(text, config.parserJsonType());
            if (model != null && model.status == 200) {
                deliver(() -> {
                    if (listener != null) listener.onResponse(model.data);
                });
                return;
            }
            // A reply that parses but has a status other than 200 keeps the server's status and
            // message.
            error = new VolleyError(model == null ? -1 : model.status, model == null ? null : model.message);
        } catch (Exception e) {
            error = new VolleyError(-1, null);
        }
        // The effectively final copy lets the lambda capture the error.
        VolleyError failure = error;
        deliver(() -> {
            if (errorListener != null) errorListener.onErrorResponse(failure);
        });
    }

    /**
     * Both listeners run on the main thread, whatever thread perform ran on.
     */
    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
