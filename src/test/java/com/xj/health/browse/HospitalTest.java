/*
 * Robolectric tests of the hospital screens. `HospitalAct` is started from an intent with
 * "order_type" and "order_change_hospital", and the tests follow it to the order form, the
 * department list, the check products and their details, and a department's doctors. `Form` is
 * registered on the default `EventBus` to record the `OrderEvent`s the screens post. Registration
 * sits in try/finally so the shared default bus never keeps a form past its test.
 */
package com.xj.health.browse;

import static com.xj.health.browse.Browse.EDIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.hospital.CheckProductsAct;
import com.xj.health.module.hospital.DepartAct;
import com.xj.health.module.hospital.DoctorsAct;
import com.xj.health.module.hospital.HospitalAct;
import com.xj.health.module.hospital.ProductDetailAct;
import com.xj.health.module.order.event.OrderEvent;
import com.xj.health.module.order.event.OrderEventType;
import com.xj.health.module.order.vm.OrderHospitalInfo;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HospitalTest extends ServerTest {
    /** Stands in for the order form, which listens for the hospital picked. */
    public static class Form {
        /**
         * Events are kept in arrival order; the tests read the first one.
         */
        final List<OrderEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(OrderEvent event) {
            events.add(event);
        }
    }

    /**
     * Starts `HospitalAct` directly with the order type and the change flag, without a previous
     * screen.
     */
    private static HospitalAct hospitals(String orderType, boolean change) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalAct.class)
            .putExtra("order_type", orderType).putExtra("order_change_hospital", change);
        return Browse.start(HospitalAct.class, intent);
    }

    @Test
    public void referralShowsHospitalsByDepartmentAndGoesOnToTheForm() {
        HospitalAct act = hospitals("referral", false);
        // Three items, with hospitals at positions 1 and 2, so position 0 holds a row that is not
        // a hospital.
        RecyclerView list = Browse.list(act, 3);
        assertEquals("市第一人民医院", Browse.text(list, 1, R.id.hospital_name));
        assertEquals("市中心医院", Browse.text(list, 2, R.id.hospital_name));
        ViewGroup hot = act.findViewById(R.id.hot_depts);
        // Four hot department entries, one of them the all-departments entry used in the next
        // test.
        assertEquals(4, hot.getChildCount());
        Browse.withText(hot, "骨科").performClick();
        // Picking a department reloads the list to two items: the first row plus one hospital at
        // position 1.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 2);
        AppRunner.tap(list, 1);
        Intent form = Browse.next(act, EDIT);
        OrderHospitalInfo info = (OrderHospitalInfo) form.getSerializableExtra("hospital");
        assertEquals("referral", form.getStringExtra("order_type"));
        // The three fields are joined so one assertion checks hospital name, department name and
        // hospital id 1.
        assertEquals("市第一人民医院 骨科 1", info.getHospitalName() + " " + info.getDepartName() + " " + info.getHospitalId());
    }

    @Test
    public void allDepartmentsLeadToTheHospitalsOfTheOnePicked() {
        HospitalAct act = hospitals("referral", false);
        Browse.list(act, 3);
        Browse.withText(act.findViewById(R.id.hot_depts), "全部科室").performClick();
        DepartAct departs = Browse.open(act, DepartAct.class);
        // Tapping item 2 of the department list starts `HospitalAct` again with "depart_id" 3; a
        // missing extra would read as the default 0.
        AppRunner.tap(Browse.list(departs, 3), 2);
        Intent next = Browse.next(departs, HospitalAct.class.getName());
        assertEquals(3, next.getIntExtra("depart_id", 0));
        // `Browse.next` has already taken the intent, so the screen is built with `Browse.start`
        // from that intent.
        HospitalAct children = Browse.start(HospitalAct.class, next);
        // Filtered by department, position 0 is already a hospital row, unlike the unfiltered
        // list.
        RecyclerView list = Browse.list(children, 2);
        assertEquals("市中心医院", Browse.text(list, 0, R.id.hospital_name));
    }

    @Test
    public void changingTheHospitalTellsTheFormAndReturnsToIt() {
        Form form = new Form();
        // Registered before the screen starts, so the event posted on the tap is recorded.
        EventBus.getDefault().register(form);
        try {
            HospitalAct act = hospitals("check", true);
            // In check mode the list has four items; tapping item 2 with the change flag set
            // returns to the form instead of opening checks.
            AppRunner.tap(Browse.list(act, 4), 2);
            Intent back = Browse.next(act, EDIT);
            // Only the clear-top bit is tested, since other flags may also be set on the intent.
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // The event is read right after the form's intent is seen, so it must have been posted
            // by then.
            assertEquals(OrderEventType.Hospital, form.events.get(0).getType());
            assertEquals("市中心医院", form.events.get(0).getHospitalInfo().getHospitalName());
        } finally {
            // Runs even when an assertion fails, so the default bus does not deliver to this form
            // in later tests.
            EventBus.getDefault().unregister(form);
        }
    }

    @Test
    public void checkOrderGoesThroughTheHospitalsChecksToTheForm() {
        HospitalAct act = hospitals("check", false);
        // Without the change flag, tapping hospital 1 opens that hospital's check products, titled
        // with the hospital name.
        AppRunner.tap(Browse.list(act, 4), 1);
        CheckProductsAct checks = Browse.open(act, CheckProductsAct.class);
        RecyclerView list = Browse.list(checks, 2);
        assertEquals("市第一人民医院", checks.getTitle().toString());
        assertEquals("中老年全面体检", Browse.text(list, 1, R.id.check_name));
        // The price is shown with a currency sign and one decimal place.
        assertEquals("¥899.0", Browse.text(list, 1, R.id.check_price));
        AppRunner.tap(list, 1);
        ProductDetailAct detail = Browse.open(checks, ProductDetailAct.class);
        RecyclerView sections = Browse.list(detail, 7);
        assertEquals("肿瘤检查", Browse.text(sections, 3, R.id.title));
        assertEquals("AFP、CEA", Browse.text(sections, 3, R.id.content));
        detail.findViewById(R.id.submit_button).performClick();
        Intent form = Browse.next(detail, EDIT);
        assertEquals("check", form.getStringExtra("order_type"));
        // "order_check" carries the chosen check as JSON text; only its id field is matched.
        assertTrue(form.getStringExtra("order_check").contains("\"id\":\"check-2\""));
    }

    @Test
    public void departmentPageListsItsDoctors() {
        HospitalAct act = hospitals("referral", false);
        Browse.list(act, 3);
        // Built from a bare intent with no extras; the hospital list is loaded first only as
        // setup.
        DepartAct departs = Browse.start(DepartAct.class, new Intent(act, DepartAct.class));
        AppRunner.tap(Browse.list(departs, 3), 0);
        DoctorsAct doctors = Browse.open(departs, DoctorsAct.class);
        // The doctors screen takes the tapped department's name as its title.
        assertEquals("心内科", doctors.getTitle().toString());
        assertEquals("李专家", Browse.text(Browse.list(doctors, 1), 0, R.id.doctor_name));
    }
}
