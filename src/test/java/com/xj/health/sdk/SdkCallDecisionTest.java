/*
 * Checks which branch DialogCallback.callback takes when a row of the home screen's member popup
 * is tapped, and what each branch leads to. Two tests tap the real popup and follow the result to
 * an edit page, a permission request and the video call screen. The third test calls the decision
 * directly with Members data it fetched itself, and flips HHConfig.isSkipEditMember and isAccount
 * to reach the force, multi, add and member-limit branches. Members are added through
 * HHUpdateController and read back through HHMembersDC, and each helper blocks until its callback
 * reports success. Every listener outcome is logged as a string in heard, so assertions read the
 * first entry.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.widget.DialogCallback;
import com.galmenix.android.sdk.module.call.widget.OnCallDialogListener;
import com.galmenix.android.sdk.module.home.HomeAct;
import com.galmenix.android.sdk.module.member.data.HHMembersDC;
import com.galmenix.android.sdk.module.member.data.HHUpdateController;
import com.galmenix.android.sdk.module.member.data.Members;
import com.galmenix.android.sdk.module.video.avchat.HHAvChatAct;
import com.galmenix.android.sdk.base.utils.Maps;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: a tap in the member popup runs the code's decision; each branch's result. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallDecisionTest extends SdkScreenTest {
    /**
     * Listener outcomes in call order. onDismiss adds nothing, so a branch that only shows a toast
     * leaves this list empty.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Each entry carries its target, so onCall(7) logs "call 7". A single string comparison then
     * checks both the branch and the member it acted on.
     */
    private final OnCallDialogListener listener = new OnCallDialogListener() {
        public void onDismiss() {
        }

        public void onCall(long userId) {
            heard.add("call " + userId);
        }

        public void onEdit(HHUserPro user) {
            heard.add("edit " + user.uuid);
        }

        public void onAddMember() {
            heard.add("add");
        }

        public void onForceCall(long userId) {
            heard.add("force " + userId);
        }

        public void onMultiCall(HHUserPro user) {
            heard.add("multi " + user.uuid);
        }
    };

    /**
     * Adds a member and blocks until the controller reports ok. With complete, sex, birthday and
     * relation are sent too; without it only the name is sent, and that incomplete member is what
     * makes the decision ask for editing.
     */
    private void addMember(String name, boolean complete) {
        // One-element array so the callback lambda can set the flag, because captured locals must
        // be effectively final.
        boolean[] done = new boolean[1];
        new HHUpdateController(page).addMember(complete ? Maps.of("name", name, "sex", "女", "birthday", "1990-05-01", "relation", "母亲")
                : Maps.of("name", name), (ok, error) -> done[0] = ok);
        waitFor(() -> done[0]);
    }

    /**
     * Fetches the account's member list again and returns dc.mData only after getMembers reported
     * ok, so members added earlier in the test are included.
     */
    private Members members() {
        HHMembersDC dc = new HHMembersDC(page);
        boolean[] done = new boolean[1];
        dc.getMembers((ok, error) -> done[0] = ok);
        waitFor(() -> done[0]);
        return dc.mData;
    }

    /** The code's decision for a tap on row position of the popup's data (the owner as listed). */
    private void tap(int position, Members data, boolean multi) {
        // Clearing first makes heard.get(0) the outcome of this tap alone.
        heard.clear();
        DialogCallback.callback(page, position, data, multi, null, listener);
    }

    @Test
    public void ownerWithoutSexAndBirthdayOpensEditPage() {
        HomeAct home = SdkHomeTest.openHome(page);
        RecyclerView rows = SdkHomeTest.callPopup(home).getContentView().findViewById(R.id.recycler);
        // Two rows: the owner and the add-member row. The owner at position 0 has no sex or
        // birthday, so tapping it raises the edit prompt instead of a call.
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        // Waiting for this exact message confirms the incomplete-owner branch before its positive
        // button is pressed.
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(page.getString(R.string.hh_alert_edit_member)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent edit = shadowOf(home).getNextStartedActivity();
        // The edit page opens as a browser screen whose URL names complete-member.html and passes
        // userToken=hh-5; the URL itself is the failure message.
        assertTrue(edit.getStringExtra(SDKRoute.Key.URL), edit.getStringExtra(SDKRoute.Key.URL).contains("complete-member.html?userToken=hh-5"));
    }

    /** Taps the complete member in the popup; the user answers the system's permission dialog, which tells the screen. */
    private static void tapAndAnswer(HomeAct home, RecyclerView rows, boolean grant) {
        // Row 1 is the complete member the caller added, which sits between the owner and the add
        // row.
        rows.getChildAt(1).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(home).getNextStartedActivity();
        // Robolectric records a permission request as a started activity whose intent lists the
        // requested names in this extra.
        String[] asked = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // Granting on the application shadow makes later permission checks pass. A denial leaves
        // them failing, so the screen cannot start the call.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // receiveResult delivers the answer to the screen's permission callback, with one result
        // per requested permission, two here.
        shadowOf(home).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    @Test
    public void completeMemberAsksPermissionAndTheGrantOpensTheCall() {
        addMember("孙母", true);
        HomeAct home = SdkHomeTest.openHome(page);
        RecyclerView rows = SdkHomeTest.callPopup(home).getContentView().findViewById(R.id.recycler);
        // Three rows: owner, 孙母 and the add row.
        waitFor(() -> rows.getChildCount() == 3);
        // A denial must show hh_permission_tips and start nothing, which the null peek below
        // proves.
        tapAndAnswer(home, rows, false);
        assertEquals(page.getString(R.string.hh_permission_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
        // The same tap asks again. This time the grant lets the screen start HHAvChatAct.
        tapAndAnswer(home, rows, true);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(HHAvChatAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forceMultiAndAddRows() {
        // Granting both permissions up front keeps the direct decisions from stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        addMember("孙某", false);
        Members data = members();
        // Popup position 1 maps to memberList.get(0), because position 0 is the owner. So tap(1)
        // targets 孙某 and the entry must carry this uuid.
        long uuid = data.memberList.get(0).uuid;
        // With default settings an incomplete member is sent to editing.
        tap(1, data, false);
        assertEquals("edit " + uuid, heard.get(0));
        // With the skip flag the same incomplete member is force-called instead. The finally
        // restores the static flag even when the assertion fails, because static state outlives
        // this test.
        HHConfig.isSkipEditMember = true;
        try {
            tap(1, data, false);
            assertEquals("force " + uuid, heard.get(0));
        } finally {
            HHConfig.isSkipEditMember = false;
        }
        // In multi mode, tapping the owner only shows hh_sdk_multi_call_self_tips and reaches no
        // listener method.
        tap(0, data, true);
        assertEquals(page.getString(R.string.hh_sdk_multi_call_self_tips), ShadowToast.getTextOfLatestToast());
        // A member not marked as an account is refused for multi-call with hp_multi_error_tips.
        tap(1, data, true);
        assertEquals(page.getString(R.string.hp_multi_error_tips), ShadowToast.getTextOfLatestToast());
        // Changing only the local copy flips the same tap to onMultiCall, so the decision reads
        // isAccount from the data it is given.
        data.memberList.get(0).isAccount = true;
        tap(1, data, true);
        assertEquals("multi " + uuid, heard.get(0));

        // Owner plus one member fill positions 0 and 1, so position 2 is the add row.
        tap(2, data, false);
        assertEquals("add", heard.get(0));
        // Four more complete members give six entries at positions 0 to 5. Position 6 is then the
        // add row, and the decision refuses it with hh_add_member_max_tips without calling the
        // listener.
        for (int i = 0; i < 4; i++) addMember("成员" + i, true);
        tap(6, members(), false);
        assertTrue(heard.isEmpty());
        assertEquals(page.getString(R.string.hh_add_member_max_tips), ShadowToast.getTextOfLatestToast());
    }
}
