/*
 * Opens QaVideoAct through its own start helper from a plain host activity, with no server
 * involved. It checks that the VideoView is given the demo URL and put into the started state.
 */
package com.xj.health.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.ui.QaVideoAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QaVideoTest {
    @Test
    public void demoVideoPlaysItsUrl() {
        Activity host = Robolectric.setupActivity(Activity.class);
        QaVideoAct.Companion.start(host);
        QaVideoAct act = Robolectric.buildActivity(QaVideoAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        VideoView video = act.findViewById(R.id.video_view);
        assertEquals("https://media.example/video/android-demo.mp4", shadowOf(video).getVideoURIString());
        // START shows that playback began as the screen opened, not only that a URI was set.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
