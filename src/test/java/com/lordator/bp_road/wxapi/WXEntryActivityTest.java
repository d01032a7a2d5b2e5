/*
 * Runs the WeChat sign-in paths in Robolectric: a screen's WeChat button starts an intent to
 * WXEntryActivity, signIn builds that activity from the intent (optionally with a chosen code),
 * and awaitStart polls until the activity it launches after the server answers is the expected
 * one. Each test then follows into that screen and checks the logged-in doctor's user id, or the
 * UnionId that the server stores for the account.
 */
package com.lordator.bp_road.wxapi;

import static com.lordator.bp_road.ui.activity.AccountSteps.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lordator.bp_road.App;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.activity.AccountBindActivity;
import com.lordator.bp_road.ui.activity.AccountSteps;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.lordator.bp_road.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** WeChat login, binding a WeChat account to an account, and binding from the settings. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends ServerTest {
    /**
     * Kept from startServer; the binding test reads the stored UnionId through this reference.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /**
     * TestServer.get() runs again before every test, and its result is dropped.
     */
    @Before
    public void resetServer() throws Exception {
        TestServer.get();
    }

    /**
     * WeChat's answer to the sign-in that the screen asked for: the WeChat stand-in's intent to
     * WXEntryActivity, whose code (extra wx_auth_code) is, when user is given, that of this WeChat
     * user; else the stand-in's new one.
     */
    private static WXEntryActivity signIn(Activity from, String user) {
        // Idling first runs the click's posted work, so the intent has been started by the time it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(from).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        if (user != null) {
            // putExtra overwrites any wx_auth_code the intent already carries.
            answer.putExtra("wx_auth_code", user);
        }
        // setup drives the activity through create, start and resume, and the assertion requires
        // it to have finished itself by then.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        return entry;
    }

    /** What the activity starts once the server has answered. */
    private static Intent awaitStart(Activity from, Class<?> type) throws InterruptedException {
        // The null checks come before the class-name comparison because an intent may have no
        // component; peek leaves the intent queued so it can still be taken later.
        TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent() != null
                && type.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(from).peekNextStartedActivity();
    }

    @Test
    public void boundWeChatAccountLogsIn() throws Exception {
        LoginActivity login = AppDriver.toLogin();
        AppDriver.click(login, R.id.ll_login_wx);
        assertEquals(login.getString(R.string.connecting_wechat), ShadowToast.getTextOfLatestToast());
        WXEntryActivity entry = signIn(login, "wx-crc01");
        awaitStart(entry, HomeActivity.class);
        // The login toast is checked only after the home intent appears, because both follow the
        // server's answer.
        assertEquals(entry.getString(R.string.login_successfully), ShadowToast.getTextOfLatestToast());
        HomeActivity home = AppDriver.follow(entry, HomeActivity.class);
        assertTrue(!home.isFinishing());
        // The code wx-crc01 logs in as the user with id U01.
        assertEquals("U01", App.getDoctor().getUserId());
    }

    @Test
    public void newWeChatAccountIsBoundToAnAccountWithItsPassword() throws Exception {
        LoginActivity login = AppDriver.toLogin();
        AppDriver.click(login, R.id.ll_login_wx);
        WXEntryActivity entry = signIn(login, null);
        // The union id is read before follow so it can be compared with what the server stores
        // after binding.
        String unionId = awaitStart(entry, WxBindActivity.class).getStringExtra("wx_unionId");
        WxBindActivity bind = AppDriver.follow(entry, WxBindActivity.class);
        EditText account = bind.findViewById(R.id.et_phone_number);
        EditText password = bind.findViewById(R.id.et_phone_pwd);
        AppDriver.click(bind, R.id.btn_wx_next);
        // The empty account and the empty password are each refused with a toast that is checked
        // at once, without waiting for the server.
        assertEquals(bind.getString(R.string.the_account_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        account.setText("pi01");
        AppDriver.click(bind, R.id.btn_wx_next);
        assertEquals(bind.getString(R.string.the_ped_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        password.setText("wrong");
        AppDriver.click(bind, R.id.btn_wx_next);
        // The wrong password reaches the server, so its error toast has to be awaited.
        awaitToast("用户名或密码错误");

        password.setText("pi123");
        AppDriver.click(bind, R.id.btn_wx_next);
        awaitStart(bind, HomeActivity.class);
        assertEquals(bind.getString(R.string.binding_success), ShadowToast.getTextOfLatestToast());
        AppDriver.follow(bind, HomeActivity.class);
        // Binding logs in as pi01, U02, and pi01's Users record on the server now holds the union
        // id passed to the bind screen.
        assertEquals("U02", App.getDoctor().getUserId());
        assertEquals(unionId, server.find("Users", "LoginName", "pi01").get("UnionId").getAsString());
    }

    /** A WeChat account bound to another account is bound anew from the settings, not logged in with. */
    @Test
    public void bindingFromTheSettingsAsksForTheAccount() throws Exception {
        HomeActivity home = AppDriver.loginToHome("pi01", "pi123");
        AccountSteps.settings(home);
        AppDriver.click(home, R.id.tv_user_bind);
        AccountBindActivity settings = AppDriver.follow(home, AccountBindActivity.class);
        AppDriver.click(settings, R.id.btn_account_bind);
        // wx-crc01 logs in as U01 in the first test, yet from the settings it leads to
        // WxBindActivity instead of Home.
        WXEntryActivity entry = signIn(settings, "wx-crc01");
        Intent next = awaitStart(entry, WxBindActivity.class);
        // The server answers the code wx-crc01 with the union id union-wx-crc01, and the doctor
        // stays U02, so nobody is logged in anew.
        assertEquals("union-wx-crc01", next.getStringExtra("wx_unionId"));
        assertEquals("U02", App.getDoctor().getUserId());
    }
}
