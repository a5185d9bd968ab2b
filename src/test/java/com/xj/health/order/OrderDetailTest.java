/*
 * Follows a finished order from the list into OrderDetailAct and checks the orderId extra, the
 * timeline titles and the header text. It checks that the header's image and PDF buttons start the
 * photo browser and the PDF list with the matching attachment. It also checks that an EventBus
 * refresh reloads the detail after the order is changed on the server.
 */
package com.xj.health.order;

import static com.xj.health.order.MyOrders.PATIENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.order.adapter.DetailAdapter;
import com.xj.health.module.order.adapter.DetailItem;
import com.xj.health.module.order.event.DetailEvent;
import com.xj.health.module.order.event.DetailEventType;
import com.xj.health.module.order.ui.OrderDetailAct;
import com.xj.health.module.order.ui.UserOrdersAct;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends ServerTest {
    @Test
    public void finishedOrderShowsItsDetailOpensPhotosAndPdfsAndRefreshes() {
        // Both attachments carry picType 1, yet the assertions show the .jpg reaching the photo
        // browser alone and the .pdf reaching the PDF list, so picType is not what separates them.
        String id = server.getOrder().addOrder(PATIENT, 3, "{\"expertId\":7,\"expertName\":\"张医生\",\"expertTitle\":\"主任医师\","
                + "\"appointmentTime\":\"2024-05-01 09:00\",\"patient\":{\"name\":\"孙患者\",\"sex\":\"男\",\"age\":\"45\",\"descn\":\"胸闷\","
                + "\"picsList\":[{\"picUrl\":\"/files/a.jpg\",\"picType\":\"1\"},{\"picUrl\":\"/files/b.pdf\",\"picType\":\"1\"}]}}");
        UserOrdersAct orders = MyOrders.open(server, 1);
        MyOrders.tap(MyOrders.list(orders), 0);
        // The tap's activity start may come later, so the intent is peeked until it is present and
        // only then consumed.
        AppRunner.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(id, intent.getStringExtra("orderId"));
        ActivityController<OrderDetailAct> controller = Robolectric.buildActivity(OrderDetailAct.class, intent).setup();
        OrderDetailAct detail = controller.get();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // The whole title list is compared only after the last expected title has appeared, so the
        // assertion does not see a list that has not finished loading.
        AppRunner.waitFor(() -> titles(list).contains("门诊时间"));
        assertEquals("[分配专家, 门诊时间]", titles(list).toString());
        View header = MyOrders.row(list, 0);
        String shown = AppRunner.texts(header);
        assertTrue(shown, shown.contains("孙患者 男 45岁") && shown.contains("订单号：" + id) && shown.contains("病情描述：胸闷") && shown.contains("服务已完成"));

        header.findViewById(R.id.cover_image).performClick();
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.xj.health.common.image.browser.PhotoBrowserAct", photos.getComponent().getClassName());
        assertEquals("[/files/a.jpg]", photos.getStringArrayListExtra("xj_photos").toString());
        header.findViewById(R.id.pdf_image).performClick();
        Intent pdfs = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.xj.health.common.pdf.PdfListAct", pdfs.getComponent().getClassName());
        assertTrue(pdfs.getStringExtra("pdf_list").contains("/files/b.pdf"));

        // The change made on the server is not seen until the posted REFRESH event makes the
        // screen reload, and the new 分配陪诊员 entry shows that it did.
        server.getOrder().update(id, "{\"lookUserName\":\"赵陪诊\"}");
        EventBus.getDefault().post(new DetailEvent(DetailEventType.REFRESH));
        AppRunner.waitFor(() -> titles(list).contains("分配陪诊员"));
        controller.destroy();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Returns an empty list until a DetailAdapter is attached, so waitFor can poll it from the
        // start without a cast failure.
        if (list.getAdapter() instanceof DetailAdapter) {
            for (DetailItem item : ((DetailAdapter) list.getAdapter()).getData()) titles.add(item.title());
        }
        return titles;
    }
}
