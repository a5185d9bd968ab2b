/*
 * Each compress call starts a new thread that shrinks the listed photos one by one. It returns the
 * new file paths in input order. The first file that cannot be read ends the whole batch with one
 * error, and files already written stay in the cache folder.
 */
package com.galmenix.android.sdk.module.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks photos to at most MAX_SIDE px on the long side and writes them as JPEG into the cache,
 * off the main thread; the listener hears on the main thread.
 */
public class HHImageCompress {
    private static final int MAX_SIDE = 1280;
    private final File dir;

    public interface HHImageCompressListener {
        void onError(String error);

        void onSuccess(List<String> paths);
    }

    public HHImageCompress(Context context) {
        dir = new File(context.getCacheDir(), "compress");
    }

    public void compress(List<String> paths, HHImageCompressListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                List<String> out = new ArrayList<>();
                // Each output path is added in the order its source was given.
                for (String path : paths) out.add(compress(path));
                main.post(() -> listener.onSuccess(out));
            } catch (IOException e) {
                main.post(() -> listener.onError(e.getMessage()));
            }
        }).start();
    }

    private String compress(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // When the bounds decode fails, outWidth is not positive, and this is reported as an
        // unreadable picture.
        if (options.outWidth <= 0) throw new IOException("图片无法读取：" + path);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        dir.mkdirs();
        // createTempFile gives each output a new unique name, so batches do not overwrite each
        // other's files.
        File file = File.createTempFile("img", ".jpg", dir);
        try (OutputStream out = new FileOutputStream(file)) {
            // Always writes JPEG at quality 80, whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }
}
