/*
 * Checks the login screen as the launcher opens it: its first state, a valid phone getting a code
 * and starting the countdown, and a short phone being refused before anything is sent. Each test
 * gets its own server from ServerTest.
 */
package com.xj.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xj.health.databinding.ActivityLoginLayoutBinding;
import com.xj.health.module.user.LoginAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {
    @Test
    public void launcherOpensLoginWithItsViews() throws Exception {
        ActivityLoginLayoutBinding b = AppRunner.binding(AppRunner.launchToLogin());
        assertEquals("获取验证码", b.getCodeButton.getText().toString());
        assertTrue(b.getCodeButton.isEnabled());
        assertFalse(b.loginButton.isEnabled());
        assertTrue(b.protocolCheck.isChecked());
        assertEquals("我已阅读并同意《用户注册协议》", b.protocolText.getText().toString());
    }

    @Test
    public void getCodeSendsThePhoneAndCountsDown() throws Exception {
        LoginAct login = AppRunner.launchToLogin();
        ActivityLoginLayoutBinding b = AppRunner.binding(login);
        b.phoneInput.setText("13800000001");
        b.getCodeButton.performClick();
        // The button turns disabled only once the code request has been answered and the countdown
        // runs.
        AppRunner.waitFor(() -> !b.getCodeButton.isEnabled());
        // The server holds a four-digit code for this phone, so the request reached it with that
        // number.
        assertTrue(server.getLogin().codeFor("13800000001").matches("\\d{4}"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertEquals("60秒后重新获取", b.getCodeButton.getText().toString());
        AppRunner.endCountdown(login);
    }

    @Test
    public void shortPhoneShowsTheTipAndSendsNothing() throws Exception {
        ActivityLoginLayoutBinding b = AppRunner.binding(AppRunner.launchToLogin());
        b.phoneInput.setText("123456");
        b.getCodeButton.performClick();
        // This is checked straight after the click without running the looper, and the server has
        // no code for the number, so the tip comes before any request.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.getLogin().codeFor("123456"));
        assertTrue(b.getCodeButton.isEnabled());
    }
}
