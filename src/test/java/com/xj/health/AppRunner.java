package com.xj.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import com.vichms.health.suffer.R;
import com.common.config.AppConfig;
import com.xj.health.module.LauncherAct;
import com.xj.health.databinding.ActivityLoginLayoutBinding;
import com.xj.health.module.user.LoginAct;
import com.xj.health.module.user.viewModel.LoginVM;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import standin.StandInServer;

/** Runs the app under Robolectric as the launcher does, against the stand-in server. */
public final class AppRunner {
    private AppRunner() {
    }

    /** Starts the stand-in server and points the app's setting at it. */
    public static StandInServer startServer() {
        StandInServer server = new StandInServer(0).start();
        AppConfig.INSTANCE.setBaseUrl(server.getUrl());
        return server;
    }

    /** Runs the main looper until done holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs in from the login screen as a person does: phone, code from the server, login. Returns
     * the intent of the screen the app went to.
     */
    public static Intent signIn(StandInServer server, String phone) {
        LoginAct login = launchToLogin();
        EditText phoneInput = login.findViewById(R.id.phone_input);
        phoneInput.setText(phone);
        login.findViewById(R.id.get_code_button).performClick();
        // the code's answer starts the countdown, which the login's answer then ends
        waitFor(() -> !login.findViewById(R.id.get_code_button).isEnabled());
        EditText codeInput = login.findViewById(R.id.sms_code_input);
        codeInput.setText(server.getLogin().codeFor(phone));
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Taps row position of a laid-out RecyclerView with a real touch (down, up). */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts LauncherAct with the intent and waits for its timer to run out (it starts LoginAct, then
     * finishes the launcher), so that none of it is left running.
     */
    public static LauncherAct launch(Intent intent) {
        LauncherAct launcher = Robolectric.buildActivity(LauncherAct.class, intent).setup().get();
        waitFor(launcher::isFinishing);
        return launcher;
    }

    /** Starts LauncherAct from the launcher intent and returns the LoginAct its timer opens. */
    public static LoginAct launchToLogin() {
        LauncherAct launcher = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginAct.class, next).setup().get();
    }

    /** The login screen's binding. */
    public static ActivityLoginLayoutBinding binding(LoginAct login) throws ReflectiveOperationException {
        Field field = LoginAct.class.getDeclaredField("mBinding");
        field.setAccessible(true);
        return (ActivityLoginLayoutBinding) field.get(login);
    }

    /** Stops the login screen's SMS countdown, which only a login's answer ends, so that it ticks into no later test. */
    public static void endCountdown(LoginAct login) throws ReflectiveOperationException {
        Method closeTime = LoginVM.class.getDeclaredMethod("closeTime");
        closeTime.setAccessible(true);
        closeTime.invoke(binding(login).getVm());
    }

    /** Every visible text under view, one per line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
