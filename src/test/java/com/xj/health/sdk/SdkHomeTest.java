/*
 * Opens the SDK's card-feed home the way the app does, through HhTokenStore.startAdult, and checks
 * the initial cards, cards pushed by message and the member call popup. openHome and callPopup are
 * static so SdkCallDecisionTest can reach the same popup.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.home.HomeAct;
import com.galmenix.android.sdk.module.message.CustomMessage;
import com.galmenix.android.sdk.tim.Body;
import com.xj.health.module.token.HhTokenStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the card-feed home opened by the app's call sheet; cards, pushes, call popup. */
@RunWith(RobolectricTestRunner.class)
public class SdkHomeTest extends SdkScreenTest {
    /**
     * Starts the home for an adult, builds the HomeAct that was started, and fails early if it is
     * already finishing. It returns only once the card list is visible.
     */
    static HomeAct openHome(android.app.Activity page) {
        HhTokenStore.INSTANCE.startAdult(page);
        HomeAct home = next(page, HomeAct.class);
        RecyclerView cards = home.findViewById(R.id.recycler);
        assertTrue("home finished", !home.isFinishing());
        waitFor(() -> cards.getVisibility() == View.VISIBLE);
        return home;
    }

    /**
     * Tapping call_layout shows the member popup. The latest popup window on the application
     * shadow is taken as that popup.
     */
    static PopupWindow callPopup(HomeAct home) {
        home.findViewById(R.id.call_layout).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void cardsPushesAndCallPopup() {
        HomeAct home = openHome(page);
        RecyclerView cards = home.findViewById(R.id.recycler);
        // Two cards to begin with, one of them titled 家庭医生年卡.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertTrue(find(cards, "家庭医生年卡") != null);
        waitFor(() -> home.findViewById(R.id.hh_real_name_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.hh_more_function).getVisibility());

        // The same card push is sent twice with id 3. The count goes from 2 to 3, not 4, so a
        // repeated id does not add a duplicate card.
        CustomMessage.getInstance().onMessage(new Body("card", null), "{\"id\":3,\"type\":\"text\",\"title\":\"复诊提醒\",\"content\":\"明天复诊\"}");
        CustomMessage.getInstance().onMessage(new Body("card", null), "{\"id\":3,\"type\":\"text\",\"title\":\"复诊提醒\",\"content\":\"明天复诊\"}");
        assertEquals(3, cards.getAdapter().getItemCount());

        PopupWindow popup = callPopup(home);
        RecyclerView members = popup.getContentView().findViewById(R.id.recycler);
        // Two rows: the owner 孙患者 and the 添加成员 row, with pop_bg shown behind the popup.
        waitFor(() -> members.getChildCount() == 2);
        assertEquals("孙患者", ((TextView) members.getChildAt(0)).getText().toString());
        assertEquals("添加成员", ((TextView) members.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.pop_bg).getVisibility());
    }
}
