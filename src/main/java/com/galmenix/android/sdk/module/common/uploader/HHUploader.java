/*
 * A single shared uploader queues files on one background thread, so uploads run one after another
 * in the order they were added. Each file is posted as a multipart form to the address the
 * extension config gives for it. The JSON reply is then read for a file key. Progress, success and
 * failure are posted to the main thread and sent to every registered listener, so listeners tell
 * files apart by their path.
 */
package com.galmenix.android.sdk.module.common.uploader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

/**
 * Uploads files one after another as multipart "file" to the address the extension config gives
 * for each, and tells every listener on the main thread.
 */
public class HHUploader {
    private static final HHUploader UPLOADER = new HHUploader();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets listeners be added or removed while a posted loop walks through them.
     */
    private final List<HHUploadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The single worker thread is what keeps uploads sequential.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private ExtensionConfig config;
    /**
     * Time limit in milliseconds for a whole upload call, read when each upload starts; the
     * default is one minute.
     */
    private long timeOut = 60000L;

    public static HHUploader getUploader() {
        return UPLOADER;
    }

    public void addListener(HHUploadListener listener) {
        // A listener that is already registered is not added again, so it hears each event once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(HHUploadListener listener) {
        listeners.remove(listener);
    }

    public void setTimeOutTime(long millis) {
        timeOut = millis;
    }

    public void setExtensionConfig(ExtensionConfig config) {
        this.config = config;
    }

    public void upload(List<String> paths) {
        for (String path : paths) addFilePath(path);
    }

    public void addFilePath(String path) {
        // The config is captured when the file is queued, so a later setExtensionConfig does not
        // change files already waiting.
        ExtensionConfig config = this.config;
        executor.execute(() -> send(config, path));
    }

    private void send(ExtensionConfig config, String path) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody(file, path)).build();
        // A new client for each file makes the time-out current at that moment apply to this call.
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeOut, TimeUnit.MILLISECONDS).build();
        try (Response response = client.newCall(new Request.Builder().url(config.getUploadUrl(path)).post(body).build()).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            JSONObject data = json.optJSONObject("data");
            // Anything other than status 200 with a data object counts as a failure and carries
            // the server's message.
            if (json.optInt("status") != 200 || data == null) {
                fail(json.optString("message"), path);
                return;
            }
            // getString throws when file_key is missing, and the catch below reports this as a
            // failure.
            HHUploadResponse result = new HHUploadResponse(data.getString("file_key"), path);
            MAIN.post(() -> {
                for (HHUploadListener listener : listeners) listener.onSuccess(result);
            });
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so listeners get
            // a string.
            fail(String.valueOf(e.getMessage()), path);
        }
    }

    private void fail(String error, String path) {
        MAIN.post(() -> {
            for (HHUploadListener listener : listeners) listener.onFail(error, path);
        });
    }

    /** The file's bytes, telling the percentage sent as they go. */
    private RequestBody fileBody(File file, String path) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(file)) {
                    long sent = 0;
                    // Reads up to 8192 bytes at a time straight into the sink's buffer and flushes
                    // each chunk, so progress follows what was actually written.
                    for (long read; (read = source.read(sink.buffer(), 8192)) != -1; ) {
                        sink.flush();
                        sent += read;
                        // Math.max keeps an empty file from dividing by zero; for example, 40960
                        // of 81920 bytes gives 50.
                        int percent = (int) (sent * 100 / Math.max(1, file.length()));
                        MAIN.post(() -> {
                            for (HHUploadListener listener : listeners) listener.onProgress(percent, path);
                        });
                    }
                }
            }
        };
    }
}
