/*
 * Checks that saving a signature with nobody signed in fails with the re-login error through the
 * UI callback and stores nothing on the server. signInExpert is also used by SetTimeTest and
 * SignatureTest to store the seeded expert as the signed-in user before they open their screens.
 */
package com.xj.health.doctor;

import static org.junit.Assert.assertEquals;

import com.common.data.hospital.Doctor;
import com.common.data.hospital.DoctorList;
import com.common.data.user.User;
import com.common.presentation.hospital.DoctorPresenter;
import com.common.presentation.hospital.DoctorUI;
import com.common.presentation.hospital.DoctorSignPresenter;
import com.common.presentation.hospital.OnSaveSignUI;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.user.data.UserStore;
import kotlinx.coroutines.Dispatchers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Account;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DoctorApiTest extends ServerTest {
    /**
     * A one-element array lets the anonymous callback hand its result back to the test.
     */
    private final Object[] result = new Object[1];

    /** Signs the seeded expert in, as a login would. */
    static void signInExpert(StandInServer server) {
        Account expert = server.getLogin().user("13900000002");
        // The same token is set on the server account and on the stored User.
        expert.setToken("expert-token");
        UserStore.INSTANCE.save(RuntimeEnvironment.getApplication(), new User(expert.getId(), expert.getPhone(),
                expert.getRealname(), null, "expert-token", null, null, "expert", "1", null, null));
    }

    @Test
    public void savingASignatureNeedsSignIn() {
        // The presenter works on the main dispatcher, and waitFor below waits for the error
        // callback.
        new DoctorSignPresenter(Dispatchers.getMain(), new OnSaveSignUI() {
            @Override
            public void onSaveSuccess() {
                result[0] = "saved";
            }

            @Override
            public void showProgress(boolean show) {
            }

            @Override
            public void error(String error) {
                result[0] = error;
            }

            @Override
            public void showSuccess(String tips) {
            }
        }).save("http://x/1.png");
        AppRunner.waitFor(() -> result[0] != null);
        assertEquals("请重新登录", result[0]);
        // The failed save leaves the server's signature store empty.
        assertEquals(0, server.getDoctor().getSignatures().size());
    }
}
