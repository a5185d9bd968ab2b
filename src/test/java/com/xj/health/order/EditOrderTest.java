/*
 * Drives the order form from each place that opens it: the home page's assessment entry, a check
 * product's detail, My Orders' draft and resubmit actions, a dispatcher's edit intent and a bare
 * referral intent. Each test fills the form's RecyclerView rows by position and submits, then
 * reads the order the server stored, the next started activity and the latest toast. Photos go
 * through the album sheet and picker as in the media tests, and a signature is drawn with one
 * touch stroke. Orders seeded with addOrder carry a status number, which is compared before and
 * after a submit.
 */
package com.xj.health.order;

import static com.xj.health.order.MyOrders.PATIENT;
import static com.xj.health.order.MyOrders.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.media.MediaFiles;
import com.xj.health.module.hospital.ProductDetailAct;
import com.xj.health.module.main.MainAct;
import com.xj.health.module.main.MainPagerAdapter;
import com.xj.health.module.order.ui.EditAct;
import com.xj.health.module.order.ui.ConfirmAct;
import com.xj.health.module.order.vm.OrderHospitalInfo;
import com.zhihu.matisse.ui.MatisseActivity;
import java.io.File;
import kotlinx.serialization.json.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.OrderRoutes;

/** The order form (EditAct): new assessment and check orders, draft, resubmit, dispatcher's edit, required fields. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditOrderTest extends ServerTest {
    /**
     * A seeded referral body with a patient, used by the draft, rejected and dispatcher cases.
     */
    private static final String REFERRAL = "{\"orderType\":\"referral\",\"expertTitle\":\"主任医师\","
            + "\"patient\":{\"name\":\"孙患者\",\"idCard\":\"110101198001011234\",\"age\":\"45\"}}";

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The form started by from, once its rows are shown. */
    private static EditAct form(Activity from) {
        // Polls because the form may start only after asynchronous work, then takes the intent off
        // the queue.
        AppRunner.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return form(shadowOf(from).getNextStartedActivity());
    }

    private static EditAct form(Intent intent) {
        assertEquals(EditAct.class.getName(), intent.getComponent().getClassName());
        EditAct form = Robolectric.buildActivity(EditAct.class, intent).setup().get();
        // The adapter appears once the rows are ready; row positions are valid only after this.
        AppRunner.waitFor(() -> list(form).getAdapter() != null);
        return form;
    }

    private static RecyclerView list(Activity form) {
        return form.findViewById(R.id.recycler_view);
    }

    private static void type(EditAct form, int position, int id, String text) {
        ((EditText) row(list(form), position).findViewById(id)).setText(text);
    }

    private static void patient(EditAct form, int position) {
        type(form, position, R.id.name_input, "孙患者");
        type(form, position, R.id.id_card_input, "110101198001011234");
        type(form, position, R.id.age_input, "45");
    }

    /** Adds one album photo to the record row at position and waits until the server holds uploads files and the row shows it sent. */
    private void photo(EditAct form, int position, String name, int uploads) throws Exception {
        MediaFiles.jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name));
        View record = row(list(form), position);
        record.findViewById(R.id.add_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaFiles.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        while (album.requestCode != 10005) album = shadowOf(form).getNextStartedActivityForResult();
        // Takes one entry off the plain started queue, so later peeks see only starts that come
        // after it.
        shadowOf(form).getNextStartedActivity();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, album.intent).setup().get();
        MediaFiles.tapRow(picker, name);
        assertTrue(MediaFiles.click(picker.getWindow().getDecorView(), "确定"));
        shadowOf(form).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload count adds up across calls, hence 1 then 2 for two photos; that row's
        // progress bar must also be full.
        AppRunner.waitFor(() -> server.getUpload().getFiles().size() == uploads
                && ((ProgressBar) row(list(form), position).findViewById(R.id.photo_progress)).getProgress() == 100);
    }

    private static void stroke(View view) {
        // Down, move and up share one down time; the move from (20, 20) to (120, 60) leaves a line
        // for the signature.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 120, 60, 0));
    }

    private OrderRoutes.Order only() {
        // Waits until exactly one order exists and returns it.
        AppRunner.waitFor(() -> server.getOrder().all().size() == 1);
        return server.getOrder().all().iterator().next();
    }

    private static void confirmOpened(Activity form) {
        AppRunner.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(ConfirmAct.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    private String myOrdersText() {
        return AppRunner.texts(row(MyOrders.list(MyOrders.open(server, 1)), 0));
    }

    @Test
    public void assessmentOrderFromHomeWithTwoPhotosAndASignature() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class, AppRunner.signIn(server, PATIENT)).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        ((MainPagerAdapter) pager.getAdapter()).getFragment(0).getView().findViewById(R.id.xj_assess).performClick();
        EditAct form = form(main);
        patient(form, 0);
        // Rows 1 and 2 each get one photo, so the server's count goes 1 then 2; the signature
        // upload makes it 3.
        photo(form, 1, "report.jpg", 1);
        photo(form, 2, "survey.jpg", 2);
        View signature = row(list(form), 4);
        ((EditText) signature.findViewById(R.id.relation_input)).setText("本人");
        stroke(signature.findViewById(R.id.draw_view));
        signature.findViewById(R.id.agreement_check).performClick();
        form.findViewById(R.id.submit_button).performClick();

        // only() already waits for the submit to reach the server, so the body can be read before
        // the confirm screen is checked.
        JsonObject body = only().getBody();
        confirmOpened(form);
        assertEquals("assess", body.getPrimitive("orderType").getContent());
        JsonObject patient = body.getObject("patient");
        assertEquals("孙患者", patient.getPrimitive("name").getContent());
        // Each photo row ends up in its own list on the patient: row 1's photo in picsList, row
        // 2's in questionPicNoList.
        assertEquals(1, patient.getArray("picsList").size());
        assertEquals(1, patient.getArray("questionPicNoList").size());
        assertEquals("本人", patient.getPrimitive("signRelation").getContent());
        assertEquals(3, server.getUpload().getFiles().size());
        // The signature's URL must be a key among the server's stored files, so the drawn
        // signature was uploaded.
        assertTrue(server.getUpload().getFiles().containsKey(patient.getPrimitive("signUrl").getContent()));
        assertTrue(myOrdersText().contains("健康评估"));
    }

    @Test
    public void checkOrderFromTheCheckDetailWithAnAddedService() {
        AppRunner.signIn(server, PATIENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailAct.class)
                .putExtra("content", "{\"id\":\"check-2\",\"name\":\"中老年全面体检\",\"hospitalName\":\"市第一人民医院\"}");
        ProductDetailAct detail = Robolectric.buildActivity(ProductDetailAct.class, intent).setup().get();
        AppRunner.waitFor(() -> list(detail).getAdapter() != null);
        detail.findViewById(R.id.submit_button).performClick();
        EditAct form = form(detail);
        // The patient rows start at position 1 on this form, one later than on the assessment
        // form.
        patient(form, 1);
        RecyclerView services = row(list(form), 2).findViewById(R.id.recycler_view);
        AppRunner.tap(services, 1);
        form.findViewById(R.id.submit_button).performClick();

        JsonObject body = only().getBody();
        confirmOpened(form);
        assertEquals("check-2", body.getPrimitive("hospitalCheckId").getContent());
        // After the single tap at index 1, the body must list service ids 1 and 2 in that order.
        assertEquals("[{\"serviceId\":1},{\"serviceId\":2}]", body.getArray("orderServiceList").toString());
        assertEquals(1, only().getStatus().intValue());
        assertTrue(myOrdersText().contains("体检套餐"));
    }

    @Test
    public void draftIsSentFromMyOrdersAndARejectedOrderResubmitted() {
        OrderRoutes orders = server.getOrder();
        // Two orders with the same body, one seeded with status -1 and one with 0; the draft shows
        // as row 0 of the list and the rejected order as row 1.
        String rejected = orders.addOrder(PATIENT, -1, REFERRAL);
        String draft = orders.addOrder(PATIENT, 0, REFERRAL);
        RecyclerView list = MyOrders.list(MyOrders.open(server, 2));
        MyOrders.tap(list, 0);
        Activity myOrders = (Activity) list.getContext();
        EditAct form = form(myOrders);
        form.findViewById(R.id.submit_button).performClick();
        // Submitting the draft moves it from status 0 to 1 on the server.
        AppRunner.waitFor(() -> orders.order(draft).getStatus() == 1);
        confirmOpened(form);

        row(list, 1).findViewById(R.id.xj_user_order_state_resubmit).performClick();
        EditAct again = form(myOrders);
        type(again, 1, R.id.age_input, "46");
        again.findViewById(R.id.submit_button).performClick();
        // The resubmitted form finishes itself instead of opening the confirm screen.
        AppRunner.waitFor(again::isFinishing);
        assertEquals("重新评估提交成功", ShadowToast.getTextOfLatestToast());
        // Resubmitting moves the order from -1 to 1 and stores the edited age.
        assertEquals(1, orders.order(rejected).getStatus().intValue());
        assertEquals("46", orders.order(rejected).getBody().getObject("patient").getPrimitive("age").getContent());
        // 我的订单 reloads: the order is no longer one to resubmit
        AppRunner.waitFor(() -> !row(list, 1).findViewById(R.id.xj_user_order_state_resubmit).isShown());
    }

    @Test
    public void dispatcherEditsAnOrderAndGoesBackToTheList() {
        String id = server.getOrder().addOrder(PATIENT, 1, REFERRAL);
        // A second account signs in and is given a dispatcher role on the server, so the form is
        // opened as that user.
        AppRunner.signIn(server, "13900000001");
        server.getLogin().user("13900000001").setRole("dispatch_admin");
        Bundle order = new Bundle();
        order.putString("order", server.getOrder().order(id).getBody().toString());
        // The stored body goes in as JSON inside a Bundle under order, with the dispatch-edit flag
        // set.
        EditAct form = form(new Intent(RuntimeEnvironment.getApplication(), EditAct.class)
                .putExtra("order", order).putExtra("order_dispatch_edit", true));
        type(form, 1, R.id.age_input, "50");
        form.findViewById(R.id.submit_button).performClick();
        AppRunner.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(MainAct.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("咨询单编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("50", server.getOrder().order(id).getBody().getObject("patient").getPrimitive("age").getContent());
        // After the dispatcher's edit the age changes to 50 while the status stays 1.
        assertEquals(1, server.getOrder().order(id).getStatus().intValue());
    }

    @Test
    public void missingFieldShowsItsMessageAndSendsNothing() {
        OrderHospitalInfo hospital = new OrderHospitalInfo();
        hospital.setHospitalName("市第一人民医院");
        hospital.setHospitalId(1);
        EditAct form = form(new Intent(RuntimeEnvironment.getApplication(), EditAct.class)
                .putExtra("order_type", "referral").putExtra("hospital", hospital));
        // An empty form stops at its first missing field, the patient name.
        form.findViewById(R.id.submit_button).performClick();
        assertEquals("请输入患者姓名", ShadowToast.getTextOfLatestToast());
        patient(form, 1);
        form.findViewById(R.id.submit_button).performClick();
        // Once the patient rows are filled, the next check stops the submit with a different
        // message.
        assertEquals("请选择专家级别", ShadowToast.getTextOfLatestToast());
        // Runs posted work, so any request a submit had queued would reach the server before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getOrder().all().size());
    }
}
