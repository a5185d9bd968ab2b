/*
 * Login flows against the test server. AppRunner.signIn returns the intent LoginAct started next:
 * MainAct for a known phone, with the user and token stored, or RegisterAct carrying the phone for
 * an unknown one. Other tests cover a wrong code, the rule that enables the login button, the
 * separate SmsCodeAct screen, and the agreement link that opens BrowserAct.
 */
package com.xj.health.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import com.common.config.AppConfig;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.common.uikit.browser.BrowserAct;
import com.xj.health.module.user.LoginAct;
import com.xj.health.module.user.RegisterAct;
import com.xj.health.module.user.SmsCodeAct;
import com.xj.health.module.user.data.UserStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {
    @Test
    public void knownUserIsStoredAndOpensMain() {
        Intent next = AppRunner.signIn(server, "13900000001");
        assertEquals("com.xj.health.module.main.MainAct", next.getComponent().getClassName());
        // UserStore returns the stored user even when the context is null.
        assertEquals("王管理", UserStore.INSTANCE.getUserInfo(null).getRealname());
        // The token kept in AppConfig is the one the server issued to that user.
        assertEquals(server.getLogin().user("13900000001").getToken(), AppConfig.INSTANCE.getToken());
    }

    @Test
    public void unknownPhoneOpensRegisterWithThePhone() {
        Intent next = AppRunner.signIn(server, "13800000001");
        assertEquals(RegisterAct.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phone"));
        // An unregistered phone leaves no user in UserStore.
        assertNull(UserStore.INSTANCE.getUserInfo(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndStays() throws Exception {
        LoginAct login = AppRunner.launchToLogin();
        ((EditText) login.findViewById(R.id.phone_input)).setText("13900000001");
        login.findViewById(R.id.get_code_button).performClick();
        // The get-code button is disabled once the code request has gone out and the countdown
        // runs.
        AppRunner.waitFor(() -> !login.findViewById(R.id.get_code_button).isEnabled());
        // Chooses a code that surely differs from the one the server issued: "1111" if that code
        // is "0000", otherwise "0000".
        String wrong = server.getLogin().codeFor("13900000001").equals("0000") ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.sms_code_input)).setText(wrong);
        login.findViewById(R.id.login_button).performClick();
        // The toast shows the message returned by the server, and no activity is started.
        AppRunner.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Ends the resend countdown started by the code request.
        AppRunner.endCountdown(login);
    }

    @Test
    public void nextButtonNeedsPhoneFourDigitCodeAndProtocol() {
        LoginAct login = AppRunner.launchToLogin();
        Button next = login.findViewById(R.id.login_button);
        EditText code = login.findViewById(R.id.sms_code_input);
        ((EditText) login.findViewById(R.id.phone_input)).setText("13900000001");
        code.setText("123");
        assertFalse(next.isEnabled());
        code.setText("1234");
        assertTrue(next.isEnabled());
        ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(false);
        assertFalse(next.isEnabled());
        ((EditText) login.findViewById(R.id.phone_input)).setText("123456");
        ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
        code.setText("4321");
        assertFalse(next.isEnabled());
    }

    @Test
    public void smsCodeScreenLogsIn() {
        // The phone arrives as the "phone" extra and is shown in phone_tips.
        Intent intent = new Intent().putExtra("phone", "13900000003");
        SmsCodeAct sms = Robolectric.buildActivity(SmsCodeAct.class, intent).setup().get();
        assertEquals("13900000003", ((android.widget.TextView) sms.findViewById(R.id.phone_tips)).getText().toString());
        // Resend asks the server for a code; the button disables while its countdown runs.
        sms.findViewById(R.id.resend_button).performClick();
        AppRunner.waitFor(() -> !sms.findViewById(R.id.resend_button).isEnabled());
        ((EditText) sms.findViewById(R.id.code_edit)).setText(server.getLogin().codeFor("13900000003"));
        sms.findViewById(R.id.next_button).performClick();
        // Login is asynchronous; a started activity marks its end, and the stored user is then
        // checked.
        AppRunner.waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        assertEquals("赵陪诊", UserStore.INSTANCE.getUserInfo(sms).getRealname());
    }

    @Test
    public void agreementLinkOpensTheBrowserWithTheUrl() {
        LoginAct login = AppRunner.launchToLogin();
        login.findViewById(R.id.protocol_text).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BrowserAct.class.getName(), next.getComponent().getClassName());
        BrowserAct browser = Robolectric.buildActivity(BrowserAct.class, next).setup().get();
        WebView web = browser.findViewById(R.id.web_view);
        // The WebView has loaded the fixed registration agreement page given in the intent.
        assertEquals("https://admin.app-portal.example/admin-boot/user-reg.html", shadowOf(web).getLastLoadedUrl());
    }
}
