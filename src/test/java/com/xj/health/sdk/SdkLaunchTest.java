/*
 * Checks HHDoctor.isMainTaskLaunching around an app start. Starting LauncherAct through AppRunner
 * sets the flag. A successful SDK login against the test server clears it, and so does running the
 * main looper for six seconds without a login. The login test stops its server in finally so a
 * failing assertion does not leave it running.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.galmenix.android.sdk.HHDoctor;
import com.galmenix.android.sdk.config.HHSDKOptions;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.xj.health.AppRunner;
import com.xj.health.module.LauncherAct;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/** Job 4: LauncherAct marks the main task launching; the SDK clears it after login, or once the launch is over. */
@RunWith(RobolectricTestRunner.class)
public class SdkLaunchTest {
    private static LauncherAct launch() {
        // A MAIN/LAUNCHER intent, the same form the system uses to start the app's entry screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return AppRunner.launch(intent);
    }

    @Test
    public void loginClearsLaunching() {
        StandInServer server = AppRunner.startServer();
        try {
            LauncherAct launcher = launch();
            assertTrue(HHDoctor.isMainTaskLaunching());
            // init is called before login. The flag is read only after onSuccess has set done;
            // onError does nothing.
            HHDoctor.init(launcher, new HHSDKOptions("9001"));
            boolean[] done = new boolean[1];
            HHDoctor.login(launcher, "hh-3", new HHLoginListener() {
                @Override
                public void onSuccess() {
                    done[0] = true;
                }

                @Override
                public void onError(String error) {
                }
            });
            AppRunner.waitFor(() -> done[0]);
            assertFalse(HHDoctor.isMainTaskLaunching());
        } finally {
            server.stop();
        }
    }

    @Test
    public void launchEndsWithoutLogin() {
        launch();
        assertTrue(HHDoctor.isMainTaskLaunching());
        // Six idle seconds are enough for the launch to count as over with no login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(HHDoctor.isMainTaskLaunching());
    }
}
