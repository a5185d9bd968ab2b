/*
 * Robolectric tests of the home tab of `MainAct`. Each test sets the patient's member status on
 * the login record of `server`, signs in and builds `MainAct`, then works on the first pager page
 * once its two service entries are shown. Entries are clicked one at a time, and each click is
 * checked through the intent it starts (`Browse.next`), the latest dialog, or the latest toast.
 * `Browse.next` removes the started intent it reads, so the checks consume the started screens in
 * click order; a click that starts nothing is checked through its dialog instead.
 */
package com.xj.health.browse;

import static com.xj.health.browse.Browse.PATIENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.common.uikit.browser.BrowserAct;
import com.xj.health.module.home.ServiceDetailAct;
import com.xj.health.module.home.widget.CallAlert;
import com.xj.health.module.hospital.HospitalAct;
import com.xj.health.module.main.MainAct;
import com.xj.health.module.main.MainPagerAdapter;
import com.xj.health.module.medic.MedicHomeAct;
import com.xj.health.module.vip.VipProductAct;
import com.youth.banner.Banner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {
    private MainAct main;

    /** Signs the patient in with this member status; the home tab once the index is shown. */
    private View home(int memberStatus) {
        // Set before `MainAct` is built so that the sign-in carries this status. Status 0 sends
        // expert video to VIP products, 2 gets the buy-again dialog, and 1 goes on to the
        // permission check or the call sheet.
        server.getLogin().user(PATIENT).setMemberStatus(memberStatus);
        main = Robolectric.buildActivity(MainAct.class, AppRunner.signIn(server, PATIENT)).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Page 0 of the main pager is the home tab; its view is read directly from the adapter's
        // fragment.
        View home = ((MainPagerAdapter) pager.getAdapter()).getFragment(0).getView();
        ViewGroup services = home.findViewById(R.id.service_container);
        // The service entries fill in only after the index arrives; two entries are expected, and
        // later lookups rely on this wait having passed.
        AppRunner.waitFor(() -> services.getChildCount() == 2);
        return home;
    }

    @Test
    public void homeShowsTheIndexAndEachEntryOpensItsScreen() {
        View home = home(0);
        ViewGroup services = home.findViewById(R.id.service_container);
        assertEquals("转诊服务", ((TextView) services.getChildAt(0).findViewById(R.id.service_name)).getText().toString());
        // Each click is followed by a `Browse.next` that takes its intent off the queue, so the
        // next check sees only the next click's screen.
        home.findViewById(R.id.xj_expert).performClick();
        assertEquals("referral", Browse.next(main, HospitalAct.class.getName()).getStringExtra("order_type"));
        home.findViewById(R.id.xj_check).performClick();
        assertEquals("check", Browse.next(main, HospitalAct.class.getName()).getStringExtra("order_type"));
        home.findViewById(R.id.xj_assess).performClick();
        assertEquals("assess", Browse.next(main, Browse.EDIT).getStringExtra("order_type"));
        home.findViewById(R.id.xj_delegate).performClick();
        // The delegate entry starts no screen; it shows a dialog whose view tree is searched for
        // the notice string.
        assertNotNull(Browse.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.xj_delegate_notify)));
        home.findViewById(R.id.doctor_video).performClick();
        Browse.next(main, MedicHomeAct.class.getName());

        Banner<?, ?> banner = home.findViewById(R.id.banner);
        assertEquals(2, banner.getRealCount());
        ViewPager2 pager = banner.getViewPager2();
        // Child 0 of the `ViewPager2` is its inner `RecyclerView`; the holder for the current item
        // is awaited before it can be clicked.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        AppRunner.waitFor(() -> pages.findViewHolderForAdapterPosition(pager.getCurrentItem()) != null);
        pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.performClick();
        // Clicking a banner page opens the in-app browser with the page's URL as the "url" extra.
        assertEquals("https://service.example/patient_web/vip.html", Browse.next(main, BrowserAct.class.getName()).getStringExtra("url"));

        services.getChildAt(0).performClick();
        // Built from the intent the click started, so the detail screen gets the same extras the
        // app passed.
        ServiceDetailAct detail = Browse.open(main, ServiceDetailAct.class);
        assertEquals("三甲医院专家转诊住院", ((TextView) detail.findViewById(R.id.brief_text)).getText().toString());
        assertEquals("由专人协助预约三甲医院专家、办理住院。", ((TextView) detail.findViewById(R.id.desc_text)).getText().toString());
        // Three list items: the title is read at position 0 and the content at position 2, which
        // holds two numbered lines, each ending in a newline.
        RecyclerView items = Browse.list(detail, 3);
        assertEquals("预约专家", Browse.text(items, 0, R.id.title));
        assertEquals("1 、请准备好既往病历\n2 、预约成功后请按时就诊\n", Browse.text(items, 2, R.id.content));
    }

    @Test
    public void plainDescriptionShowsAsText() {
        // Only the wait for the index is needed here; the returned home view is not used.
        home(0);
        ViewGroup services = main.findViewById(R.id.service_container);
        // The second service entry has a plain description that shows as text, and its list shows
        // a single item.
        services.getChildAt(1).performClick();
        ServiceDetailAct detail = Browse.open(main, ServiceDetailAct.class);
        assertEquals("陪诊员全程陪同挂号、检查、取药。", ((TextView) detail.findViewById(R.id.desc_text)).getText().toString());
        Browse.list(detail, 1);
    }

    @Test
    public void expertVideoSendsANonMemberToVipProducts() {
        home(0).findViewById(R.id.expert_video).performClick();
        Browse.next(main, VipProductAct.class.getName());
    }

    @Test
    public void expertVideoOffersAnExpiredMemberToBuyAgain() {
        // Status 2 shows the expired-member dialog; its buy button leads to the VIP products
        // screen.
        home(2).findViewById(R.id.expert_video).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Browse.withText(dialog, "你的会员已到期，请重新购买后呼叫"));
        Browse.withText(dialog, "立即购买").performClick();
        Browse.next(main, VipProductAct.class.getName());
    }

    @Test
    public void expertVideoWithoutCameraAndMicrophoneSaysSo() {
        home(1).findViewById(R.id.expert_video).performClick();
        // Only the prefix is compared, because the toast text can continue past it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("视频通话需要相机和录音权限"));
    }

    @Test
    public void memberChoosesAChildCallOnTheCallSheet() {
        // Both permissions are granted before the click, so the member reaches the call sheet
        // instead of the permission toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home(1).findViewById(R.id.expert_video).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof CallAlert);
        sheet.findViewById(R.id.xj_child).performClick();
        // The child call starts an activity of an external SDK, matched by class name, with the
        // "child" extra set to true.
        Intent call = Browse.next(main, "com.galmenix.android.sdk.module.home.HomeAct");
        assertTrue(call.getBooleanExtra("child", false));
    }
}
