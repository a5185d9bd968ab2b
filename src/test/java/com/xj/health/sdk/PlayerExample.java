package com.xj.health.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.example.uiscrollplayerlibaray.UzUIScrollPlayer;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import java.time.Duration;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the APICloud host of the vertical video player module: a page opens UzUIScrollPlayer with
 * two videos, the user swipes up to the second and taps its button, the page closes the player;
 * prints what comes back to each JS callback. Run with mvn -B test -Dtest=PlayerExample.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {
    public static final String OPEN = "{\"rect\":{\"x\":0,\"y\":0,\"w\":360,\"h\":640},\"index\":0,"
            + "\"videos\":[{\"imageUrl\":\"https://media.example/cover1.jpg\",\"videoUrl\":\"https://media.example/v1.mp4\"},"
            + "{\"imageUrl\":\"widget://res/cover2.png\",\"videoUrl\":\"https://media.example/v2.mp4\"}],"
            + "\"buttons\":[{\"name\":\"like\",\"x\":300,\"y\":500,\"w\":40,\"h\":40}]}";

    /** The host page with the module; the JS listeners for player events and button taps. */
    public static class Host {
        public final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        public final UzUIScrollPlayer player = new UzUIScrollPlayer(new UZWebView(page));
        public final UZModuleContext events = call("{}");
        public final UZModuleContext clicks = call("{}");

        public Host() {
            player.jsmethod_addEventListener(events);
            player.jsmethod_addButtonsListener(clicks);
        }

        /** The player's view in the window, or null. */
        public ViewGroup pager() {
            ViewGroup window = page.findViewById(android.R.id.content);
            return window.getChildCount() > 0 ? (ViewGroup) window.getChildAt(0) : null;
        }

        /** The page on screen. */
        public ViewGroup current() {
            ViewGroup pager = pager();
            for (int i = 0; ; i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (ViewGroup) pager.getChildAt(i);
            }
        }

        /** A finger on the player from (x, y0) to (x, y1) in 60 ms: a tap where y0 == y1. */
        public void touch(float x, float y0, float y1) {
            long t = SystemClock.uptimeMillis();
            ViewGroup pager = pager();
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
            for (int i = 1; i <= 5 && y0 != y1; i++) {
                pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5, 0));
            }
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y1, 0));
        }

        /** Lets millis pass, the screen drawing a frame each 16 ms (which moves a scroll on). */
        public void wait(int millis) {
            Bitmap screen = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
            for (int t = 0; t < millis; t += 16) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                View window = page.getWindow().getDecorView();
                if (window.isDirty()) window.draw(new Canvas(screen));
            }
        }
    }

    public static UZModuleContext call(String args) {
        try {
            return new UZModuleContext(args);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Test
    public void example() {
        Host host = new Host();
        UZModuleContext open = call(OPEN);
        host.player.jsmethod_open(open);
        host.wait(1000);
        System.out.println("open returned: " + open.results);
        host.touch(180, 560, 80);
        host.wait(1000);
        host.touch(320, 520, 520);
        host.wait(100);
        System.out.println("events: " + host.events.results);
        System.out.println("button listener: " + host.clicks.results);
        UZModuleContext close = call("{}");
        host.player.jsmethod_close(close);
        System.out.println("close returned: " + close.results + ", player in window: " + (host.pager() != null));
    }
}
