/*
 * Robolectric tests of `SearchAct`. Each search is started through `SearchAct.Companion` from a
 * plain activity, and the screen is built from the intent it starts. The tests cover hospital
 * search and its empty result, doctor search into the expert page, expert change reported over
 * `EventBus`, appointing a doctor to an order as staff versus as the patient, and staff finding
 * orders by patient name. The outcome of appointing is checked on the order that `server` holds.
 */
package com.xj.health.browse;

import static com.xj.health.browse.Browse.EDIT;
import static com.xj.health.browse.Browse.PATIENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.hospital.ExpertDetailAct;
import com.xj.health.module.hospital.SearchAct;
import com.xj.health.module.hospital.SearchType;
import com.xj.health.module.hospital.vm.DoctorInfoVM;
import com.xj.health.module.main.MainAct;
import com.xj.health.module.order.event.OrderEvent;
import com.xj.health.module.order.ui.OrderDetailAct;
import kotlinx.serialization.json.JsonObject;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTest {
    /**
     * A bare activity, built anew for each test instance, from which searches are started and
     * whose started intents are read.
     */
    private final Activity from = Robolectric.setupActivity(Activity.class);

    /**
     * The search type and bundle go to `SearchAct.Companion.start`, and the screen is then built
     * from the intent it produced.
     */
    private SearchAct search(SearchType type, Bundle bundle) {
        SearchAct.Companion.start(from, type, bundle);
        return Browse.open(from, SearchAct.class);
    }

    /**
     * Only the text is set; the tests then wait on the list count, so results follow from the text
     * change alone.
     */
    private static void type(SearchAct act, String key) {
        ((EditText) act.findViewById(R.id.search_edit)).setText(key);
    }

    /** Searches doctors in appoint mode for the order and taps the one found. */
    private SearchAct appoint(String orderId, String key) {
        Bundle bundle = new Bundle();
        // Appoint mode plus the order id make tapping a doctor assign them to that order instead
        // of opening the doctor's page.
        bundle.putBoolean("order_appoint_expert", true);
        bundle.putString("order_id", orderId);
        SearchAct act = search(SearchType.DOCTOR, bundle);
        type(act, key);
        RecyclerView list = Browse.list(act, 1);
        // Appoint mode rows show the doctor's visiting time.
        assertEquals("出诊时间：周四下午", Browse.text(list, 0, R.id.xj_doctor_time));
        // What happens after the tap depends on who is signed in, so each caller checks the
        // outcome itself.
        AppRunner.tap(list, 0);
        return act;
    }

    @Test
    public void hospitalSearchFindsANamePartAndShowsEmptyForAMissingName() {
        Bundle bundle = new Bundle();
        bundle.putString("order_type", "referral");
        SearchAct act = search(SearchType.HOSPITAL, bundle);
        // Part of a hospital name is enough to find it.
        type(act, "中心");
        RecyclerView list = Browse.list(act, 1);
        assertEquals("市中心医院", Browse.text(list, 0, R.id.hospital_name));
        AppRunner.tap(list, 0);
        assertEquals("referral", Browse.next(act, EDIT).getStringExtra("order_type"));
        // The same screen searches again; a name that matches nothing leaves zero items and a
        // white list background.
        type(act, "不存在的医院");
        Browse.list(act, 0);
        assertEquals(Color.WHITE, ((ColorDrawable) list.getBackground()).getColor());
    }

    @Test
    public void doctorSearchOpensTheDoctorWhoseConsultStartsAVideoOrder() {
        SearchAct act = search(SearchType.DOCTOR, new Bundle());
        // This text matches two doctors: position 0 opens the expert page checked below, and
        // position 1 is the doctor named there.
        type(act, "市第一");
        RecyclerView list = Browse.list(act, 2);
        assertEquals("张明", Browse.text(list, 1, R.id.doctor_name));
        AppRunner.tap(list, 0);
        ExpertDetailAct detail = Browse.open(act, ExpertDetailAct.class);
        assertEquals("李专家", detail.getTitle().toString());
        Button consult = detail.findViewById(R.id.consult_btn);
        assertEquals("视频咨询", consult.getText().toString());
        consult.performClick();
        Intent form = Browse.next(detail, EDIT);
        assertEquals("video", form.getStringExtra("order_type"));
        // The form gets the expert as a serialized `DoctorInfoVM`, with id 2.
        assertEquals(2, ((DoctorInfoVM) form.getSerializableExtra("order_expert")).getId());
        // The second doctor's page shows a different button text, one that starts no consult.
        AppRunner.tap(list, 1);
        assertEquals("暂停咨询", ((Button) Browse.open(act, ExpertDetailAct.class).findViewById(R.id.consult_btn)).getText().toString());
    }

    @Test
    public void changingTheExpertPicksTheDoctorForTheForm() {
        HospitalTest.Form form = new HospitalTest.Form();
        EventBus.getDefault().register(form);
        try {
            Bundle bundle = new Bundle();
            // With the change flag, the expert page's button chooses the doctor rather than
            // starting a consult.
            bundle.putBoolean("order_change_expert", true);
            SearchAct act = search(SearchType.DOCTOR, bundle);
            type(act, "陈静");
            AppRunner.tap(Browse.list(act, 1), 0);
            Button choose = Browse.open(act, ExpertDetailAct.class).findViewById(R.id.consult_btn);
            assertEquals("选择该专家", choose.getText().toString());
            choose.performClick();
            // Picking the doctor starts no screen; the result is read from the first event the
            // form received.
            OrderEvent event = form.events.get(0);
            assertEquals(102, event.getDoctorInfo().getId());
        } finally {
            EventBus.getDefault().unregister(form);
        }
    }

    @Test
    public void dispatcherAssignsTheDoctorToTheOrder() {
        // The order belongs to the patient, but a different account signs in and makes the
        // assignment.
        String orderId = server.getOrder().addOrder(PATIENT, 2);
        AppRunner.signIn(server, "13900000001");
        SearchAct act = appoint(orderId, "儿科");
        // A successful assignment returns to `MainAct` and shows a success toast.
        Browse.next(act, MainAct.class.getName());
        assertEquals("分配专家成功", ShadowToast.getTextOfLatestToast());
        // The order is read back from `server` to confirm the expert's name and title were stored.
        JsonObject order = server.getOrder().order(orderId).getBody();
        assertEquals("陈静 主治医师", order.getPrimitive("expertName").getContent() + " " + order.getPrimitive("expertTitle").getContent());
    }

    @Test
    public void patientCannotAssignADoctor() {
        String orderId = server.getOrder().addOrder(PATIENT, 1);
        AppRunner.signIn(server, PATIENT);
        appoint(orderId, "儿科");
        // The refusal toast can arrive after the tap, so it is awaited rather than read once.
        AppRunner.waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        // The order on `server` must still have no "expertName" field.
        assertNull(server.getOrder().order(orderId).getBody().get("expertName"));
    }

    @Test
    public void staffFindOrdersByPatientName() {
        String orderId = server.getOrder().addOrder(PATIENT, 1);
        // An order of another patient, so the name search must pick out only the first order.
        server.getOrder().addOrder("13900000002", 2);
        AppRunner.signIn(server, "13900000001");
        // Order search has its own starter, with no search type or bundle.
        SearchAct.Companion.startOrderSearch(from);
        SearchAct act = Browse.open(from, SearchAct.class);
        type(act, "孙患者");
        RecyclerView list = Browse.list(act, 1);
        AppRunner.tap(list, 0);
        // The tapped row opens the order detail with the matching "orderId".
        assertEquals(orderId, Browse.next(act, OrderDetailAct.class.getName()).getStringExtra("orderId"));
    }
}
