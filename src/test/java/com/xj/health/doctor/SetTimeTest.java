/*
 * Checks the expert's visiting-time screen: opening it waits for its time list to load, picks fill
 * a time slot through a wheel dialog, and submit sends the times to the server. The test then
 * reopens the screen to see the saved times and repeat switch read back, and changes the second
 * slot. open and pick are shared steps, and every check runs after signInExpert.
 */
package com.xj.health.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.contrarywind.view.XWheelView;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.databinding.ActivitySetTimeLayoutBinding;
import com.xj.health.module.user.SetTimeAct;
import java.lang.reflect.Field;
import kotlinx.serialization.json.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The expert's visiting times, started by its intent as UserCenterFM does. */
@RunWith(RobolectricTestRunner.class)
public class SetTimeTest extends ServerTest {
    /**
     * Builds and sets up the activity, reads its private mBinding by reflection and waits until
     * the view model has loaded its time list.
     */
    private static ActivitySetTimeLayoutBinding open() throws Exception {
        SetTimeAct act = Robolectric.buildActivity(SetTimeAct.class,
                new Intent(RuntimeEnvironment.getApplication(), SetTimeAct.class)).setup().get();
        Field field = SetTimeAct.class.getDeclaredField("mBinding");
        field.setAccessible(true);
        ActivitySetTimeLayoutBinding b = (ActivitySetTimeLayoutBinding) field.get(act);
        AppRunner.waitFor(() -> b.getViewModel().getTimeList() != null);
        return b;
    }

    private static String time(View slot) {
        return ((TextView) slot.findViewById(R.id.time_text)).getText().toString();
    }

    /** Picks 08:00 to endHour:00 for the slot. */
    private static void pick(View slot, int endHour) {
        slot.findViewById(R.id.time_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((XWheelView) picker.findViewById(R.id.end).findViewById(R.id.hour)).setCurrentItem(endHour);
        picker.findViewById(R.id.xj_ok_btn).performClick();
    }

    @Test
    public void pickedTimesAreSavedAndLoadedBack() throws Exception {
        DoctorApiTest.signInExpert(server);
        ActivitySetTimeLayoutBinding b = open();
        b.submitButton.performClick();
        // Submitting with no time picked is refused with a toast.
        assertEquals("请选择出诊日和出诊时间", ShadowToast.getTextOfLatestToast());

        pick(b.setTimeOne, 12);
        assertEquals("08:00-12:00", time(b.setTimeOne));
        b.switchRepeat.setChecked(true);
        b.submitButton.performClick();
        // The times are saved under key "2"; the unset second slot is stored as "0" and the
        // checked repeat switch as 1.
        AppRunner.waitFor(() -> server.getDoctor().getTimes().containsKey("2"));
        JsonObject saved = server.getDoctor().getTimes().get("2");
        assertEquals("08:00-12:00", saved.getPrimitive("one").getContent());
        assertEquals("0", saved.getPrimitive("two").getContent());
        assertEquals(1, saved.getPrimitive("repeateWeek").getInt());

        ActivitySetTimeLayoutBinding again = open();
        // A fresh screen loads the saved times back, shows the unset slot's placeholder and keeps
        // the switch on.
        assertEquals("08:00-12:00", time(again.setTimeOne));
        assertEquals("未设置", time(again.setTimeTwo));
        assertTrue(again.switchRepeat.isChecked());
        pick(again.setTimeTwo, 17);
        again.submitButton.performClick();
        // Setting the second slot on the reopened screen updates the same server entry.
        AppRunner.waitFor(() -> "08:00-17:00".equals(server.getDoctor().getTimes().get("2").getPrimitive("two").getContent()));
    }
}
