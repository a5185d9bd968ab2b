/*
 * Shared helpers for the order tests. open signs in, launches the order list, then waits until the
 * adapter holds the expected count. The row helpers scroll first and wait for a bound view holder,
 * because a RecyclerView only creates holders for positions it has laid out.
 */
package com.xj.health.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.module.order.ui.UserOrdersAct;
import org.robolectric.Robolectric;
import standin.StandInServer;

/** Opens 我的订单 for the seeded patient as the user centre does, and reads its rows. */
final class MyOrders {
    static final String PATIENT = "13900000005";

    private MyOrders() {
    }

    /** Signs the patient in, opens the screen and waits for count rows. */
    static UserOrdersAct open(StandInServer server, int count) {
        AppRunner.signIn(server, PATIENT);
        UserOrdersAct act = start();
        RecyclerView list = list(act);
        // The null check comes first because the adapter may not be attached yet when polling
        // starts.
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return act;
    }

    static UserOrdersAct start() {
        // A plain activity plays the user centre, and the intent sent by UserOrdersAct's own start
        // helper is captured and built. The screen therefore gets the same extras as in the app.
        Activity userCentre = Robolectric.setupActivity(Activity.class);
        UserOrdersAct.Companion.start(userCentre);
        return Robolectric.buildActivity(UserOrdersAct.class, shadowOf(userCentre).getNextStartedActivity()).setup().get();
    }

    static RecyclerView list(UserOrdersAct act) {
        return act.findViewById(R.id.recycler_view);
    }

    /** The row at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRunner.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRunner.tap(list, position);
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
