package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.galmenix.android.sdk.HHDoctor;
import com.galmenix.android.sdk.config.HHSDKOptions;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.token.HhTokenStore;
import org.junit.Before;
import org.robolectric.Robolectric;

/** The SDK signed in as the patient 孙患者 (hh-5), as HHDoctorSDKApi does, from a host page; the app holds the same token. */
public abstract class SdkScreenTest extends ServerTest {
    protected Activity page;

    @Before
    public void signInSdk() {
        page = signIn("hh-5");
        HhTokenStore.INSTANCE.saveToken(page, "hh-5"); // as the app keeps its user's hhToken at sign-in
    }

    /** A host page with the SDK signed in as HHDoctorSDKApi does it, for this user token. */
    static Activity signIn(String token) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HHDoctor.init(page, new HHSDKOptions("9001"));
        boolean[] done = new boolean[1];
        HHDoctor.login(page, token, new HHLoginListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        AppRunner.waitFor(() -> done[0]);
        return page;
    }

    /** Waits for done while the main looper's clock moves on (posted delays run). */
    protected static void waitFor(java.util.function.BooleanSupplier done) {
        AppRunner.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** The screen from's last start opened, of that type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view showing this text (or its clickable parent) under root. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        waitFor(() -> true);
    }

    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
