/*
 * Shared helpers for the media and order tests: they put a small PDF and blue JPEG photos where
 * the app's pickers look, start the photo browser from an intent the app sent, and tap views by
 * the text they show. The writers create parent folders first, so any path under external storage
 * works. tapRow runs pending main-thread work before it searches the window for its first
 * ListView, so the picker has listed its files.
 */
package com.xj.health.media;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.xj.health.common.image.browser.PhotoBrowserAct;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.robolectric.Robolectric;

/** Files a person would have on the phone, and taps on the pickers and sheets. */
public final class MediaFiles {
    /**
     * Kept as one array so tests can compare what the server stored with it byte for byte.
     */
    static final byte[] PDF = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);

    private MediaFiles() {
    }

    static File write(File file, byte[] bytes) throws IOException {
        // Files.write throws if the parent folder is missing, so a fresh path under a public
        // directory needs this first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** A 1600 x 1200 photo. */
    static void jpeg(OutputStream out) {
        // A 1600 x 1200 ARGB_8888 bitmap takes 1600 * 1200 * 4 = 7,680,000 bytes before
        // compression; the stream stays open for the caller to close.
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    public static void jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            jpeg(out);
        }
    }

    /** Starts the photo browser from the intent the app sent. */
    static PhotoBrowserAct openBrowser(Intent intent) {
        // GestureViews asks the view's context for its display, which Robolectric's activities have only so
        System.setProperty("robolectric.createActivityContexts", "true");
        try {
            return Robolectric.buildActivity(PhotoBrowserAct.class, intent).setup().get();
        } finally {
            // Cleared in finally, so activities built later in the same run get no activity
            // contexts even if setup throws.
            System.clearProperty("robolectric.createActivityContexts");
        }
    }

    /** Clicks the clickable view that shows text. */
    public static boolean click(View view, String text) {
        // contentEquals compares characters, so a styled label still matches; the loop then climbs
        // to the nearest clickable ancestor, such as the row that holds the label.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable()) view = (View) view.getParent();
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order: the first match that handles the click wins, and
                // later matches are never tried.
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps the row of the picker's list that shows a file named name. */
    public static void tapRow(Activity picker, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = listIn(picker.getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            if (((File) list.getItemAtPosition(i)).getName().equals(name)) {
                // The position doubles as the row id; the assert needs performItemClick to report
                // that a listener handled the click.
                assertTrue(list.performItemClick(list.getChildAt(i), i, i));
                return;
            }
        }
        fail(name + " is not listed");
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }
}
