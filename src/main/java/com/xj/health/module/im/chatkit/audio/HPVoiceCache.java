/*
 * Maps voice URLs to cache files and keeps a duration table in the same way as HHVoiceCache. Here
 * the cache root comes from HHDirUtils.getCacheDirectory, and logging uses Logger.a. Network URLs
 * are hashed with SHA-1 into the "audio" subdirectory. Other values are returned unchanged as
 * local paths. Recordings get millisecond-timestamp .amr names.
 */
package com.xj.health.module.im.chatkit.audio;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.galmenix.android.sdk.utils.HHDirUtils;
import com.galmenix.android.sdk.utils.HHStringUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.HashMap;

/**
 * 录音目录
 */
public class HPVoiceCache {

    private static final String VOICE_DIR = "audio";
    private static final String NET_URL_START = "http";

    /**
     * This table is separate from HHVoiceCache's, so times added through one class are not visible
     * to the other.
     */
    private static HashMap<String, String> mCacheVoiceTimes = new HashMap<>();

    public static void addCacheTime(String url, String second){
        mCacheVoiceTimes.put(url, second);
    }

    public static void clearCache(){
        mCacheVoiceTimes.clear();
    }

    public static String createPath(String url, Context context){
        // Null, empty or non-http(s) input is returned unchanged.
        if (!isNetUrl(url)) return url;
        String dir = getVoiceCacheDir(context);
        String fileName = HHStringUtils.getSHA1(url);
        Logger.a(url);
        Logger.a(fileName);
        return dir + File.separator + fileName;
    }

    public static boolean existsFile(String url, Context context){
        // Null or empty input gives false.
        if (!TextUtils.isEmpty(url)) {
            String path = url;
            if (isNetUrl(url)) {
                path = createPath(url, context);
            }
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    public static String getCacheTime(String url){
        // Null when no time was stored for this URL.
        String time = mCacheVoiceTimes.get(url);
        return time;
    }

    public static String getRecordFile(Context context){
        String time = String.valueOf(System.currentTimeMillis());
        return getVoiceCacheDir(context) + File.separator + time + ".amr";
    }

    private static String getVoiceCacheDir(Context context){
        String dir = HHDirUtils.getCacheDirectory(context).getAbsolutePath() + File.separator + VOICE_DIR;
        File file = new File(dir);
        // Only the final "audio" level is created; the mkdir result is not checked.
        if (!file.exists()) file.mkdir();
        return dir;
    }

    private static boolean isNetUrl(String url){
        if (!TextUtils.isEmpty(url)){
            return URLUtil.isNetworkUrl(url);
        }else{
            return false;
        }
    }
}
