// Stand-in for NetEase AVChat (not served): call parameters by key.
package com.netease.nimlib.sdk.avchat.model;

import java.util.HashMap;

public class AVChatParameters extends HashMap<String, Object> {
    public static final String KEY_VIDEO_ROTATE_IN_RENDING = "video_rotate_in_rending";
    public static final String KEY_SERVER_AUDIO_RECORD = "server_audio_record";
    public static final String KEY_SERVER_RECORD_MODE = "server_record_mode";
    public static final String KEY_SERVER_VIDEO_RECORD = "server_video_record";
    public static final String KEY_VIDEO_FPS_REPORTED = "video_fps_reported";

    public void setBoolean(String key, boolean value) {
        put(key, value);
    }

    public void set(String key, Object value) {
        put(key, value);
    }
}
