/*
 * Maps voice message URLs to local files in an "audio" subdirectory of the app cache directory,
 * and keeps an in-memory table of duration strings keyed by URL. Network URLs are named by the
 * SHA-1 of the URL, so the same URL always maps to the same file. Any other value is treated as a
 * local path and returned unchanged. New recordings get millisecond-timestamp .amr names in the
 * same directory.
 */
package com.xj.health.module.im.chatkit.audio;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.galmenix.android.sdk.utils.HHStringUtils;
import com.orhanobut.logger.Logger;
import com.xj.health.common.utils.CacheDirs;

import java.io.File;
import java.util.HashMap;

/**
 * 录音目录
 */
public class HHVoiceCache {

    private static final String VOICE_DIR = "audio";

    /**
     * Static, so times persist for the process until clearCache.
     */
    private static HashMap<String, String> mCacheVoiceTimes = new HashMap<>();

    public static void addCacheTime(String url, String second){
        mCacheVoiceTimes.put(url, second);
    }

    public static void clearCache(){
        mCacheVoiceTimes.clear();
    }

    public static String createPath(String url, Context context){
        // Null, empty or non-http(s) input is returned as-is.
        if (!isNetUrl(url)) return url;
        String dir = getVoiceCacheDir(context);
        String fileName = HHStringUtils.getSHA1(url);
        Logger.d(url);
        Logger.d(fileName);
        return dir + File.separator + fileName;
    }

    /**
     * Null or empty input gives false; a local path is checked directly without hashing.
     */
    public static boolean existsFile(String url, Context context){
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
        return mCacheVoiceTimes.get(url);
    }

    public static String getRecordFile(Context context){
        String time = String.valueOf(System.currentTimeMillis());
        return getVoiceCacheDir(context) + File.separator + time + ".amr";
    }

    private static String getVoiceCacheDir(Context context){
        String dir = CacheDirs.getCacheDir(context).getAbsolutePath() + File.separator + VOICE_DIR;
        File file = new File(dir);
        // mkdir creates only the final "audio" level, and its result is not checked.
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
