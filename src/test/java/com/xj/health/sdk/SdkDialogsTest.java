/*
 * Tests three SDK UI pieces opened from a plain page: the appointment slot picker
 * HHGuideAppointDialog, the incoming-call bottom prompt and the blacklist screen ZYInBackAct.
 * appointDialog builds the picker for order O1 and shows it. Its listener logs the confirmed time
 * or "cancelled" into heard. The picker tests wait for the slot RecyclerView to fill, switch to
 * tomorrow's tab, and check both the screen and the booking the server stored under O1. Expected
 * dates and labels come from TimeUtils, so they match the app's own clock and format.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.black.ZYInBackAct;
import com.galmenix.android.sdk.uikit.widget.dialog.HHBottomCommingCallDialog;
import com.galmenix.android.sdk.uikit.widget.dialog.HHGuideAppointDialog;
import com.galmenix.android.sdk.common.TimeUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6, 7, 8: the appointment slot picker, the incoming-call prompt, the blacklist page. */
@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest extends SdkScreenTest {
    /**
     * Listener outcomes in order. In the prompt test it ends as accept then refuse.
     */
    private final List<String> heard = new ArrayList<>();

    private HHGuideAppointDialog appointDialog() {
        // O1 is the key the server stores the booking under, as slotPickerBooksChosenSlot checks.
        HHGuideAppointDialog dialog = new HHGuideAppointDialog.HHGuideAppointDialogBuilder(page).setOrderId("O1").setSubscriptType(2)
                .setAppointmentListener(new HHGuideAppointDialog.OnAppointmentListener() {
                    public void onAppointmentConfirmed(String time) {
                        heard.add(time);
                    }

                    public void onAppointmentCancelled() {
                        heard.add("cancelled");
                    }
                }).build();
        // The picker's views exist only after show, so callers can look them up right away.
        dialog.show();
        return dialog;
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void slotPickerBooksChosenSlot() {
        HHGuideAppointDialog dialog = appointDialog();
        RecyclerView slots = dialog.findViewById(R.id.time_slot_recycler_view);
        // Today has three slots. The third is full: its button reads 已约满 and is disabled, so it
        // cannot be booked.
        waitFor(() -> slots.getChildCount() == 3);
        assertEquals("已约满", ((TextView) slots.getChildAt(2).findViewById(R.id.appoint_button)).getText().toString());
        assertFalse(slots.getChildAt(2).findViewById(R.id.appoint_button).isEnabled());
        dialog.findViewById(R.id.tab_tomorrow).performClick();
        String day = TimeUtils.getNextDayStr(1); // in the app's clock
        // Builds tomorrow's 09:00 to 09:30 label with the same formatter as the expected text, so
        // a format change does not break the test.
        String shown = TimeUtils.appointDataFormatMD(day + " 09:00", day + " 09:30");
        // Checks the label as well as the count, because right after the tab switch the list can
        // still hold today's three rows.
        waitFor(() -> slots.getChildCount() == 3
                && ((TextView) slots.getChildAt(0).findViewById(R.id.time_text)).getText().toString().equals(shown));
        // Choosing a slot swaps to the confirm layout, titled 确认预约, and shows the range as "day
        // 09:00-09:30".
        slots.getChildAt(0).findViewById(R.id.appoint_button).performClick();
        assertEquals("确认预约", text(dialog, R.id.dialog_bottom_web_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.confirm_layout).getVisibility());
        assertTrue(text(dialog, R.id.selected_time_display).contains(day + " 09:00-09:30"));
        // Back returns to the slot list without booking, so the slot has to be chosen again before
        // confirming.
        dialog.findViewById(R.id.back_button).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.time_select_layout).getVisibility());
        slots.getChildAt(0).findViewById(R.id.appoint_button).performClick();
        // Confirming closes the picker, stores "day 09:00-09:30" under O1 on the server, and
        // passes a time containing that range to the listener.
        dialog.findViewById(R.id.confirm_appointment_btn).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(day + " 09:00-09:30", server.getSdkScreens().getAppointments().get("O1"));
        assertTrue(heard.get(0).contains(day + " 09:00-09:30"));
    }

    @Test
    public void switchedTabShowsOnlyItsDay() {
        HHGuideAppointDialog dialog = appointDialog();
        // Switching tabs before today's slots arrive checks that a late reply for today does not
        // replace tomorrow's list.
        dialog.findViewById(R.id.tab_tomorrow).performClick(); // before today's slots come back
        RecyclerView slots = dialog.findViewById(R.id.time_slot_recycler_view);
        RecyclerView.Adapter adapter = slots.getAdapter();
        List<String> shown = new ArrayList<>();
        // On each full data change, binds row 0 into a fresh holder and logs its label, so any
        // interim list of today's slots would appear in shown.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                RecyclerView.ViewHolder row = adapter.createViewHolder(slots, 0);
                adapter.bindViewHolder(row, 0);
                shown.add(((TextView) row.itemView.findViewById(R.id.time_text)).getText().toString());
            }
        });
        String day = TimeUtils.getNextDayStr(1);
        String tomorrow = TimeUtils.appointDataFormatMD(day + " 09:00", day + " 09:30");
        waitFor(() -> shown.contains(tomorrow));
        // shown must hold exactly one entry, tomorrow's first slot. Only onChanged is observed, so
        // other kinds of change notification are not recorded.
        assertEquals("[" + tomorrow + "]", shown.toString());
    }

    @Test
    public void leavingSlotPickerAsksFirst() {
        HHGuideAppointDialog dialog = appointDialog();
        // Closing asks first. The positive button keeps the picker open, and the negative button
        // closes it and reports cancelled.
        dialog.findViewById(R.id.dialog_bottom_web_close).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !ask.isShowing());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_bottom_web_close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("cancelled", heard.get(0));
    }

    @Test
    public void incomingPromptCallsItsListener() {
        // Builds a fresh prompt for each button. Each click must dismiss the prompt and call only
        // the matching listener method, giving [accept, refuse].
        for (int button : new int[]{R.id.btn_accept, R.id.btn_refuse}) {
            HHBottomCommingCallDialog prompt = new HHBottomCommingCallDialog.HHComingDialogBuilder(page)
                    .setDoctorName("王医生").setDoctorAvatar(server.getUrl() + "/files/none.png")
                    .setListener(new HHBottomCommingCallDialog.ComingDialogListener() {
                        public void onRefuse() {
                            heard.add("refuse");
                        }

                        public void onAccept() {
                            heard.add("accept");
                        }
                    }).build();
            prompt.show();
            assertEquals("王医生", text(prompt, R.id.doctor_name));
            // The avatar URL points at the test server, and the icon must hold a drawable once the
            // prompt is shown.
            assertNotNull(((ImageView) prompt.findViewById(R.id.doctor_icon)).getDrawable());
            prompt.findViewById(button).performClick();
            assertFalse(prompt.isShowing());
        }
        assertEquals("[accept, refuse]", heard.toString());
    }

    @Test
    public void blacklistPageShowsManagerQr() {
        // Opens the blacklist screen from page; it must show both resource texts, and its back
        // button finishes it.
        SDKRoute.zyInBack(page);
        ZYInBackAct black = next(page, ZYInBackAct.class);
        assertEquals(black.getString(R.string.zy_in_back_title), ((TextView) black.findViewById(R.id.title_text)).getText().toString());
        assertEquals(black.getString(R.string.zy_in_back_qr_code_text), ((TextView) black.findViewById(R.id.qr_code_text)).getText().toString());
        black.findViewById(R.id.btn_back).performClick();
        assertTrue(black.isFinishing());
    }
}
