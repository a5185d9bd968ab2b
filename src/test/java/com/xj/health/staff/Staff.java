package com.xj.health.staff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.module.main.MainAct;
import com.xj.health.module.order.OrderPageLauncher;
import com.xj.health.module.order.ui.OrderDetailAct;
import kotlinx.serialization.json.JsonElement;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/** Signs staff in and opens their screens as the app does; reads what they show and the server's orders. */
final class Staff {
    static final String MANAGER = "13900000001", EXPERT = "13900000002", LOOKER = "13900000003", ASSESS = "13900000004",
            PATIENT = "13900000005";

    private Staff() {
    }

    static MainAct main(StandInServer server, String phone) {
        return Robolectric.buildActivity(MainAct.class, AppRunner.signIn(server, phone)).setup().get();
    }

    /** Opens the order's detail as the lists do and waits for it to load. */
    static OrderDetailAct detail(String orderId) {
        return start(OrderDetailAct.class, from -> OrderPageLauncher.INSTANCE.openOrderDetail(from, orderId));
    }

    /** Starts screen with the intent the app's launch call makes. */
    static <T extends Activity> T start(Class<T> screen, java.util.function.Consumer<Activity> launch) {
        Activity from = Robolectric.setupActivity(Activity.class);
        launch.accept(from);
        T act = Robolectric.buildActivity(screen, next(screen.getName())).setup().get();
        if (act instanceof OrderDetailAct) {
            AppRunner.waitFor(() -> ((RecyclerView) act.findViewById(R.id.recycler_view)).getAdapter() != null);
        }
        return act;
    }

    /** The screen the app started last, checked by class name. */
    static Intent next(String screen) {
        Activity any = Robolectric.setupActivity(Activity.class);
        AppRunner.waitFor(() -> shadowOf(any).peekNextStartedActivity() != null
                && screen.equals(shadowOf(any).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(any).getNextStartedActivity();
    }

    /** Does action and returns the toast shown once the main looper is idle, or null: the app turned it down at once. */
    static String toastNow(Runnable action) {
        ShadowToast.reset();
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Does action and returns the toast it brings, waiting for the server's answer where the app asks it. */
    static String toast(Runnable action) {
        toastNow(action);
        AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String field(StandInServer server, String orderId, String name) {
        JsonElement value = server.getOrder().order(orderId).getBody().getContent().get(name);
        return value == null ? null : value.getPrimitive().getContentOrNull();
    }

    /** Clicks the visible view under root that shows text. */
    static boolean click(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The bottom buttons of a detail. */
    static String buttons(OrderDetailAct detail) {
        return AppRunner.texts(detail.findViewById(R.id.bottom_container)).trim().replace('\n', ' ');
    }
}
