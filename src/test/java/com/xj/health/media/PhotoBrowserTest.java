/*
 * Drives the photo browser over two JPEGs the test server holds. It opens on the second page, a
 * fake drag moves it to the first, and a double tap zooms the shown image. The save button and a
 * long-press sheet each store one copy in the app's images folder, and a single tap closes the
 * browser. Time moves only when the paused main looper is idled, so each step idles for the delays
 * that its gestures need.
 */
package com.xj.health.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.application.AppNavigator;
import com.xj.health.common.image.browser.PhotoBrowserAct;
import com.xj.health.common.utils.StorageUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The photo browser over photos the server holds: swipe, zoom, save, tap to close. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBrowserTest extends ServerTest {
    /**
     * Stores an in-memory JPEG under a URL of the running server, so loading that URL returns
     * these bytes; every name gets the same 1600 x 1200 blue photo.
     */
    private String serve(String name) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        MediaFiles.jpeg(jpeg);
        String url = server.getUrl() + "/files/" + name;
        server.getUpload().getFiles().put(url, jpeg.toByteArray());
        return url;
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs whatever falls due, which is how
        // gesture timeouts and animations advance here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action) {
        // Down and up share one timestamp and hit the view's centre, so a down followed by an up
        // reads as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    /** The image of the page in view. */
    private static GestureImageView shown(ViewPager pager) {
        RecyclePagerAdapter<?> pages = (RecyclePagerAdapter<?>) pager.getAdapter();
        // Looks up the holder for the current page instead of the pager's children, because the
        // pager also keeps the neighbouring pages as children.
        return pages.getViewHolder(pager.getCurrentItem()).itemView.findViewById(R.id.photo_full_image);
    }

    private static int saved(File dir) {
        String[] names = dir.list();
        // File.list gives null while the folder does not exist yet, which counts as zero saved
        // files.
        return names == null ? 0 : names.length;
    }

    @Test
    public void swipeZoomSaveAndTapToClose() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.INSTANCE.openImages(host, Arrays.asList(serve("a.jpg"), serve("b.jpg")), 1);
        PhotoBrowserAct browser = MediaFiles.openBrowser(shadowOf(host).getNextStartedActivity());
        ViewPager pager = browser.findViewById(R.id.view_pager);
        // The index 1 passed to openImages opens the browser on b.jpg.
        assertEquals(1, pager.getCurrentItem());

        pager.beginFakeDrag();
        // Dragging right by 60% of the width goes far enough that, on release, the pager settles
        // on the previous page, index 0.
        pager.fakeDragBy(pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // the frames that scroll the pager to the page (Robolectric draws none)
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            pager.computeScroll();
        }
        assertEquals(0, pager.getCurrentItem());

        GestureImageView image = shown(pager);
        // the adapter lets gestures in once the full image (not its thumbnail) is in
        AppRunner.waitFor(() -> image.getController().getSettings().isGesturesEnabled());
        // a double tap zooms in (tried again if a late image load fitted the picture anew)
        AppRunner.waitFor(() -> {
            // The zoom before the taps is the fitted one, so any larger value afterwards shows
            // that the double tap took effect.
            float fitted = image.getController().getState().getZoom();
            tap(image);
            // 100 ms between the taps keeps them one double tap; the 1000 ms after lets the zoom
            // animation finish.
            idle(100);
            tap(image);
            idle(1000);
            return image.getController().getState().getZoom() > fitted;
        });

        File images = new File(StorageUtils.getDirectory(browser, "images"));
        browser.findViewById(R.id.save_button).performClick();
        AppRunner.waitFor(() -> saved(images) == 1);
        // Holding the finger down for 1000 ms passes the long-press timeout, so the up ends a long
        // press and the sheet searched below opens.
        touch(image, MotionEvent.ACTION_DOWN);
        idle(1000);
        touch(image, MotionEvent.ACTION_UP);
        assertTrue(MediaFiles.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片"));
        AppRunner.waitFor(() -> saved(images) == 2);

        // Idling before and after keeps this tap apart from the earlier ones and lets the
        // single-tap delay pass before finishing is checked.
        idle(1000);
        tap(image);
        idle(1000);
        assertTrue(browser.isFinishing());
    }
}
