/*
 * Resolves a Uri to a file path through one shared, stateless instance.
 */
package com.galmenix.android.sdk.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class HHUriUtils {
    private static final HHUriUtils instance = new HHUriUtils();

    public static HHUriUtils getInstance() {
        return instance;
    }

    /** The file path of a media content uri, or null. */
    public String getRealPath(Context context, Uri uri) {
        if (uri == null) return null;
        // A file: uri already holds the path, so no query is made.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Other schemes ask the content resolver for the MediaStore DATA column;
        // try-with-resources closes the cursor and accepts a null one.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Null when the resolver gives no cursor or no row.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
