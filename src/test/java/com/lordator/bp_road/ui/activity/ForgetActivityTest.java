/*
 * Drives the password-reset screen, reached from the login screen, against a shared stub server. A
 * request with no phone number is refused. A code is sent to the phone, and going on with no code
 * or with a wrong code is refused. The sent code stores the new password on the server, and
 * logging in with it reaches the home screen as user U02.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.ui.activity.AccountSteps.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lordator.bp_road.App;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A new password through a code sent to the account's phone. */
@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {
    /**
     * Shared by all tests in the class and set once before any of them run.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /**
     * Fills the phone, code and new-password boxes; an empty string leaves that box blank.
     */
    private static void type(ForgetActivity forget, String phone, String code, String password) {
        ((EditText) forget.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) forget.findViewById(R.id.et_phone_code)).setText(code);
        ((EditText) forget.findViewById(R.id.et_phone_new_code)).setText(password);
    }

    @Test
    public void newPasswordIsSetWithTheSentCodeOnly() throws Exception {
        LoginActivity login = AppDriver.toLogin();
        AppDriver.click(login, R.id.tv_login_forget);
        ForgetActivity forget = AppDriver.follow(login, ForgetActivity.class);
        AppDriver.click(forget, R.id.btn_verification);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(forget, "13800000002", "", "pi456");
        AppDriver.click(forget, R.id.btn_verification);
        // Waits until the stub server logs a message sent to this phone, so a code exists before
        // the test reads it.
        TestServer.await(() -> server.log().stream().anyMatch(l -> l.endsWith(" to 13800000002")));
        AppDriver.click(forget, R.id.btn_fg_phone_next);
        assertEquals(forget.getString(R.string.no_verification_code), ShadowToast.getTextOfLatestToast());
        String code = AccountSteps.smsCode(server, "13800000002");
        // Types a code that is sure to differ from the sent one: "111111" when the sent code is
        // "000000", otherwise "000000".
        type(forget, "13800000002", code.equals("000000") ? "111111" : "000000", "pi456");
        AppDriver.click(forget, R.id.btn_fg_phone_next);
        awaitToast("验证码错误");
        type(forget, "13800000002", code, "pi456");
        AppDriver.click(forget, R.id.btn_fg_phone_next);
        // The reset counts only once the server's Users row for pi01 holds the new password.
        TestServer.await(() -> "pi456".equals(server.find("Users", "LoginName", "pi01").get("Password").getAsString()));

        AppDriver.click(forget, R.id.iv_top_back);
        // Going back closes the reset screen, so the still-open login screen is used next.
        assertTrue(forget.isFinishing());
        AppDriver.click(login, R.id.tv_phone_number);
        AppDriver.submitLogin(login, "pi01", "pi456");
        AppDriver.follow(login, HomeActivity.class);
        assertEquals("U02", App.getDoctor().getUserId());
    }
}
