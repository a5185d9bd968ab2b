/*
 * Drives the vertical video player the way page JS would, through a PlayerExample.Host. Each test
 * builds JSON arguments with call, invokes a jsmethod_ on host.player, and advances the main
 * looper with host.wait or waitFor. It then compares what came back on that call's results or
 * errors, and on the shared event and button listeners the Host registered. Because events()
 * drains the event listener, each assertion sees only the events since the previous drain, so the
 * order of waits and drains matters.
 */
package com.xj.health.player;

import static com.xj.health.sdk.PlayerExample.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.example.uiscrollplayerlibaray.Adapter.PlayerPagerAdapter;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.xj.health.sdk.PlayerExample;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The APICloud vertical video player through its host stand-in, as JS would call it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * A field initializer, so JUnit's fresh instance per test gives each test its own activity,
     * player and listeners.
     */
    private final PlayerExample.Host host = new PlayerExample.Host();

    /** Ends the cover loads still running. */
    @After
    public void endLoads() {
        // Glide keeps a process-wide instance, so tearing it down stops covers requested by one
        // test from loading into the next.
        Glide.tearDown();
    }

    /**
     * The answer to open arrives later, after a delay the first test pins near 200 ms. The context
     * is therefore returned for the caller to inspect after waiting.
     */
    private UZModuleContext open(String args) {
        UZModuleContext open = call(args);
        host.player.jsmethod_open(open);
        return open;
    }

    /** Lets time pass until done holds; fails after 30 s. */
    private void waitFor(BooleanSupplier done) {
        for (int t = 0; !done.getAsBoolean(); t += 16) {
            assertTrue("timed out", t < 30_000);
            host.wait(16);
        }
    }

    /**
     * Reading then clearing splits the event stream, so two calls in a row never report the same
     * event twice.
     */
    private String events() {
        String events = host.events.results.toString();
        host.events.results.clear();
        return events;
    }

    @Test
    public void openAddsThePagerAndStartsTheCurrentVideo200msLater() {
        // Starts at index 1, whose videoUrl is empty. Only the third video carries its own
        // buttons, and looping is off.
        UZModuleContext open = open("{\"rect\":{\"x\":10,\"y\":20,\"w\":300,\"h\":400},\"index\":1,\"isLooping\":false,"
                + "\"videos\":[{\"videoUrl\":\"https://media.example/a.mp4\"},{\"videoUrl\":\"\"},"
                + "{\"videoUrl\":\"https://media.example/b.mp4\",\"buttons\":[{\"name\":\"share\"}]}]}");
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) host.pager().getLayoutParams();
        // The rect becomes the pager's left and top margins plus its width and height.
        assertEquals("10 20 300 400", params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height);
        host.wait(150);
        // At 150 ms neither open nor the listener has answered. Two empty lists concatenate to
        // "[][]".
        assertEquals("[][]", open.results + events());
        host.wait(100);
        // By 250 ms open has answered and the pager reports scrolling to index 1.
        assertEquals("[{\"status\":true}]", open.results.toString());
        assertEquals("[{\"evenType\":\"onScroll\",\"index\":1}]", events());
        host.wait(800);
        // Playback events for index 1 then come in this order.
        assertEquals("[{\"evenType\":\"onPlaying\",\"index\":1}, {\"evenType\":\"onBufferingStart\",\"index\":1}, "
                + "{\"evenType\":\"onBufferingEnd\",\"index\":1}]", events());
        ViewGroup current = host.current();
        // Only two pages are attached here, so the one that is not current is whichever child is
        // left.
        ViewGroup other = (ViewGroup) host.pager().getChildAt(host.pager().getChildAt(0) == current ? 1 : 0);
        // Child 1 is hidden on the playing page but still shown on the other.
        assertEquals(View.INVISIBLE, current.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, other.getChildAt(1).getVisibility());
        assertEquals("3 2", current.getChildCount() + " " + other.getChildCount());
    }

    @Test
    public void addPausePlayHideShowCloseAndClean() {
        UZModuleContext add = call("{\"videos\":[{\"videoUrl\":\"https://media.example/c.mp4\"}]}");
        host.player.jsmethod_add(add);
        // Before open, add answers status false with this error message instead of throwing.
        assertEquals("[{\"status\":false}] [{\"msg\":\"videos is no runing\"}]", add.results + " " + add.errors);
        open(PlayerExample.OPEN);
        host.wait(1000);
        // Drains the open-time events so the next assertion sees only pause and play.
        events();
        // The same context is reused, so its first answer is cleared to leave only the second.
        add.results.clear();
        host.player.jsmethod_add(add);
        // The two videos from OPEN plus the one added give 3 pages.
        assertEquals("[{\"status\":true}] 3", add.results + " " + ((ViewPager) host.pager()).getAdapter().getCount());
        host.player.jsmethod_pause(call("{}"));
        host.player.jsmethod_play(call("{}"));
        // Both events name index 0, the page OPEN starts on.
        assertEquals("[{\"evenType\":\"onPaused\",\"index\":0}, {\"evenType\":\"onPlaying\",\"index\":0}]", events());
        host.player.jsmethod_hide(call("{}"));
        assertEquals(View.INVISIBLE, host.pager().getVisibility());
        host.player.jsmethod_show(call("{}"));
        assertEquals(View.VISIBLE, host.pager().getVisibility());
        UZModuleContext close = call("{}");
        host.player.jsmethod_close(close);
        assertEquals("[{\"status\":true}]", close.results.toString());
        // Close takes the pager out of the content view, so Host.pager finds no child.
        assertNull(host.pager());
        open(PlayerExample.OPEN);
        host.wait(300);
        // onClean comes 300 ms after reopening, before the delayed open has answered. The 1000 ms
        // wait then shows nothing re-adds the pager.
        host.player.onClean();
        host.wait(1000);
        assertNull(host.pager());
    }

    @Test
    public void eventsAndButtonsComeBackToTheirListeners() {
        // The first URL cannot be found, and the buttons sit at the top level rather than inside a
        // video.
        open("{\"rect\":{\"w\":360,\"h\":640},\"isLooping\":false,\"videos\":[{\"videoUrl\":\"widget://missing.mp4\"},{\"videoUrl\":\"https://media.example/b.mp4\"}],"
                + "\"buttons\":[{\"name\":\"like\",\"x\":300,\"y\":500,\"w\":40,\"h\":40}]}");
        host.wait(1000);
        // The missing first video yields onError on index 0 and never onPlaying.
        assertEquals("[{\"evenType\":\"onScroll\",\"index\":0}, {\"evenType\":\"onError\",\"index\":0}]", events());
        // A swipe up from y 560 to 80 moves the pager to the next page.
        host.touch(180, 560, 80);
        // The long wait lets the second video get as far as onStopped.
        host.wait(10_600);
        assertEquals("[{\"evenType\":\"onScroll\",\"index\":1}, {\"evenType\":\"onPlaying\",\"index\":1}, "
                + "{\"evenType\":\"onBufferingStart\",\"index\":1}, {\"evenType\":\"onBufferingEnd\",\"index\":1}, "
                + "{\"evenType\":\"onStopped\",\"index\":1}]", events());
        host.touch(100, 100, 100);
        host.wait(100);
        // Two taps on one spot 100 ms apart: the first is reported as a single tap up, the second
        // as a double tap.
        host.touch(100, 100, 100);
        assertEquals("[{\"evenType\":\"onSingleTapUp\",\"index\":1}, {\"evenType\":\"onDoubleTap\",\"index\":1}]", events());
        // A tap at (320, 520) lands inside the button's rect, x 300 to 340 and y 500 to 540.
        host.touch(320, 520, 520);
        host.wait(100);
        // Button taps go to the clicks listener, not the event listener, and carry the button
        // name.
        assertEquals("[{\"evenType\":\"click\",\"buttonName\":\"like\",\"index\":1}]", host.clicks.results.toString());
        UZModuleContext hide = call("{\"buttonName\":\"like\",\"visibility\":false}");
        host.player.jsmethod_setCurrButtonVisibility(hide);
        // Child 2 of the current page is the button that visibility false hides.
        assertEquals(View.INVISIBLE, host.current().getChildAt(2).getVisibility());
        // With visibility left out, the button is shown again.
        host.player.jsmethod_setCurrButtonVisibility(call("{\"buttonName\":\"like\"}"));
        assertEquals(View.VISIBLE, host.current().getChildAt(2).getVisibility());
        UZModuleContext none = call("{\"buttonName\":\"fav\"}");
        host.player.jsmethod_setCurrButtonVisibility(none);
        // An unknown button name answers through errors, while the earlier hide answered status
        // true.
        assertEquals("[{\"status\":true}] [{\"msg\":\"button not found\"}]", hide.results + " " + none.errors);
    }

    @Test
    public void anInvalidBackgroundColourGivesBlackAndOpenStillAnswers() {
        UZModuleContext open = open("{\"backgroundColor\":\"#zz\",\"videos\":[{\"videoUrl\":\"https://media.example/a.mp4\"}]}");
        waitFor(() -> !open.results.isEmpty());
        ColorDrawable background = (ColorDrawable) host.pager().getBackground();
        // The unparsable colour falls back to opaque black, 0xFF000000, which prints as -16777216.
        assertEquals("[{\"status\":true}] " + 0xFF000000, open.results + " " + background.getColor());
        host.player.jsmethod_close(call("{}"));
    }

    @Test
    public void aPageSwipedAwayWhilePreparingStaysPaused() {
        UZModuleContext open = open(PlayerExample.OPEN);
        waitFor(() -> !open.results.isEmpty());
        // Swipes as soon as open has answered, while the first video is still being prepared.
        host.touch(180, 560, 80);
        waitFor(() -> host.events.results.toString().contains("onBufferingEnd"));
        // Index 0 scrolls in but never reports onPlaying; only index 1 plays.
        assertEquals("[{\"evenType\":\"onScroll\",\"index\":0}, {\"evenType\":\"onScroll\",\"index\":1}, "
                + "{\"evenType\":\"onPlaying\",\"index\":1}, {\"evenType\":\"onBufferingStart\",\"index\":1}, "
                + "{\"evenType\":\"onBufferingEnd\",\"index\":1}]", events());
        host.player.jsmethod_close(call("{}"));
    }

    @Test
    public void pagesScrolledOutAfterAllStopLeaveThePager() {
        UZModuleContext open = open("{\"rect\":{\"w\":360,\"h\":640},\"videos\":[{\"videoUrl\":\"https://media.example/a.mp4\"},"
                + "{\"videoUrl\":\"https://media.example/b.mp4\"},{\"videoUrl\":\"https://media.example/c.mp4\"}]}");
        waitFor(() -> !open.results.isEmpty());
        ViewPager pager = (ViewPager) host.pager();
        ((PlayerPagerAdapter) pager.getAdapter()).videoAllStop();
        // Jumping to the far page and back without animation drops the pages scrolled out, leaving
        // two attached.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        assertEquals(2, pager.getChildCount());
        host.player.jsmethod_close(call("{}"));
    }
}
