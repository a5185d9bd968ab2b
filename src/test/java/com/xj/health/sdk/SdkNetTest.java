/*
 * Checks how ProtocolAgreeDC reports results. A server error, a missing server and a success each
 * reach the listener as a success flag plus a message. The token set in Caches picks the server's
 * answer. Stopping and restarting the server covers the network failure in between.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.protocol.data.ProtocolAgreeDC;
import com.xj.health.AppRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

/** The SDK net layer's error path: the server's error, or no server, reaches the listener as its message. */
@RunWith(RobolectricTestRunner.class)
public class SdkNetTest {
    private static String agree() {
        // The callback writes "success msg" into the array, so a null message reads as "null".
        String[] result = new String[1];
        new ProtocolAgreeDC(RuntimeEnvironment.getApplication())
                .agreeProtocol("1", (success, msg) -> result[0] = success + " " + msg);
        AppRunner.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void errorsReachListener() {
        StandInServer server = AppRunner.startServer();
        // The user token hh-404 makes the server answer with an error, whose message reaches the
        // listener unchanged.
        Caches.setUserToken(null, "hh-404");
        assertEquals("false 用户未登录", agree());
        server.stop();
        // With the server stopped, the request fails and the listener gets a generic network
        // message.
        assertEquals("false 网络错误，请稍后再试", agree());
        StandInServer again = AppRunner.startServer();
        // A new server and the token hh-1 give a success with no message.
        Caches.setUserToken(null, "hh-1");
        assertEquals("true null", agree());
        again.stop();
    }
}
