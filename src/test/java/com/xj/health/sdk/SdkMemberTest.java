/*
 * Fills in MemberInfoAct as a user would, including picking from bottom sheets and the date
 * picker. It then checks the member the server saved and the entry shown in the home screen's call
 * popup. It relies on SdkScreenTest for the signed-in page, the server, and the find, click and
 * waitFor helpers.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.home.HomeAct;
import com.galmenix.android.sdk.module.member.MemberInfoAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: a member added on MemberInfoAct is saved on the server and listed in the call popup. */
@RunWith(RobolectricTestRunner.class)
public class SdkMemberTest extends SdkScreenTest {
    private static void pick(String item) {
        // Uses the most recent dialog, so it must be called right after the click that opens the
        // sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Waits for the item text to appear in the sheet's decor view before clicking, since the
        // sheet's rows may be filled after it opens.
        waitFor(() -> find(sheet.getWindow().getDecorView(), item) != null);
        click(sheet.getWindow().getDecorView(), item);
    }

    @Test
    public void addedMemberShowsInCallPopup() {
        MemberInfoAct member = Robolectric.buildActivity(MemberInfoAct.class, new Intent()).setup().get();
        // Saving with no name shows a toast and keeps the screen open.
        member.findViewById(R.id.save_btn).performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) member.findViewById(R.id.name_text)).setText("孙小明");
        member.findViewById(R.id.hh_relation_layout).performClick();
        // Choosing this relation also fills in the sex field on its own.
        pick("儿子");
        assertEquals("男", ((TextView) member.findViewById(R.id.sex_text)).getText().toString());
        member.findViewById(R.id.birthday_layout).performClick();
        // The date picker's submit view is found by its "submit" tag; submitting unchanged gives
        // the default date asserted next.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        assertEquals("1985-01-01", ((TextView) member.findViewById(R.id.age)).getText().toString());
        member.findViewById(R.id.save_btn).performClick();
        waitFor(member::isFinishing);
        // The saved member is the first one stored on the server for hh-5.
        assertEquals("孙小明", server.getSdkScreens().getMembers().get("hh-5").get(0).getName());

        HomeAct home = SdkHomeTest.openHome(page);
        RecyclerView rows = SdkHomeTest.callPopup(home).getContentView().findViewById(R.id.recycler);
        // The popup is expected to list three rows once the new member loads, one labelled with
        // the name and the relation in brackets.
        waitFor(() -> rows.getChildCount() == 3);
        assertNotNull(find(rows, "孙小明 (儿子)"));
    }
}
