/*
 * Drives the login screen through Robolectric against the shared stub server: password login, SMS
 * code login, fingerprint and face login after a logout, the privacy agreement dialog, and whether
 * a stored login is reused or dropped on later launches. Each test reaches screens through
 * AppDriver, which hands back the activity that a previous one started. Results are checked by
 * toasts, by whether an activity is finishing, and by the logged-in doctor. Server answers arrive
 * off the main thread, so the tests wait with TestServer.await or awaitToast before reading them.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.ui.activity.AccountSteps.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.bp_road.App;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.BuildConfig;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.push.GETUIIntentService;
import com.lordator.bp_road.ui.widget.AgreementsDialog;
import com.lordator.bp_road.ui.widget.CustomFingetDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** The login screen's ways in, its agreement, and how long a login lasts. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {
    /**
     * The Robolectric application, used to reach system services, shared preferences and started
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Set once for the class; only the code login test reads it, to look up the code the stub
     * server sent.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /**
     * Fetches the server again before each test; the value is discarded, and the static field
     * stays the one set by startServer.
     */
    @Before
    public void resetServer() throws Exception {
        TestServer.get();
    }

    /**
     * Fills the username and password boxes; the code login reuses the same two boxes for the
     * phone number and the SMS code.
     */
    private static void type(LoginActivity login, String first, String second) {
        ((EditText) login.findViewById(R.id.et_username)).setText(first);
        ((EditText) login.findViewById(R.id.et_password)).setText(second);
    }

    @Test
    public void passwordLoginNeedsTheTickBothFieldsAndTheRightPassword() throws Exception {
        // tv_phone_number switches to the password form, but the agreement tick (ll_gen) is still
        // off, so the first click is refused before any field check.
        LoginActivity login = AppDriver.toLogin();
        AppDriver.click(login, R.id.tv_phone_number);
        type(login, "crc01", "");
        AppDriver.click(login, R.id.btn_login);
        assertEquals("请勾选我已阅读并同意《隐私政策与用户协议》", ShadowToast.getTextOfLatestToast());
        // Ticking the agreement moves the refusal on to the empty password check, so the checks
        // run in this order: tick, then empty fields, then the server.
        AppDriver.click(login, R.id.ll_gen);
        AppDriver.click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.account_or_password_canot_be_empty), ShadowToast.getTextOfLatestToast());
        type(login, "crc01", "wrong");
        AppDriver.click(login, R.id.btn_login);
        // A wrong password leaves the screen open; the toast comes from the server's answer, so it
        // is awaited rather than read at once.
        awaitToast("用户名或密码错误");
        assertFalse(login.isFinishing());

        type(login, "crc01", "crc123");
        AppDriver.click(login, R.id.btn_login);
        // Login finishes only after the server answers, and the doctor set from that answer has
        // user id U01.
        TestServer.await(login::isFinishing);
        HomeActivity home = AppDriver.follow(login, HomeActivity.class);
        assertFalse(home.isFinishing());
        assertEquals("U01", App.getDoctor().getUserId());
    }

    @Test
    public void codeLoginSendsACodeCountsDownAndLogsInWithIt() throws Exception {
        LoginActivity login = AppDriver.toLogin();
        // Code login is the default form, so only the tick is needed here; the send button checks
        // for an empty number and then a too-short one (seven digits) before making any request.
        AppDriver.click(login, R.id.ll_gen);
        TextView send = login.findViewById(R.id.tv_sendcode);
        AppDriver.click(login, R.id.tv_sendcode);
        assertEquals(login.getString(R.string.no_phone_number), ShadowToast.getTextOfLatestToast());
        type(login, "1380000", "");
        AppDriver.click(login, R.id.tv_sendcode);
        assertEquals(login.getString(R.string.phone_number_format_error), ShadowToast.getTextOfLatestToast());

        type(login, "13800000001", "");
        AppDriver.click(login, R.id.tv_sendcode);
        awaitToast("验证码已发送");
        // Sending starts a countdown: the button reads 60s and stops taking clicks, and one second
        // of main looper time later it reads 59s.
        assertEquals("60s", send.getText().toString());
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", send.getText().toString());

        String code = AccountSteps.smsCode(server, "13800000001");
        // Picks a code that is sure to differ from the real one: if the server sent 000000 it
        // types 111111, otherwise it types 000000.
        type(login, "13800000001", code.equals("000000") ? "111111" : "000000");
        AppDriver.click(login, R.id.btn_login);
        awaitToast("验证码错误");
        type(login, "13800000001", code);
        AppDriver.click(login, R.id.btn_login);
        TestServer.await(login::isFinishing);
        AppDriver.follow(login, HomeActivity.class);
        assertEquals("U01", App.getDoctor().getUserId());
    }

    @Test
    public void fingerprintLogsTheStoredAccountInAfterALogout() throws Exception {
        // The device must report fingerprint hardware, one enrolled finger and a secure keyguard;
        // without these the login screen would not offer the fingerprint prompt after logout.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        LoginActivity login = AccountSteps.logOut(AppDriver.loginToHome("crc01", "crc123"));

        // The prompt shows by itself on the login screen reached by logging out, with no click
        // needed.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CustomFingetDialog && prompt.isShowing());
        // A failed scan only toasts unlock_failed and keeps the screen open; a later success
        // finishes it at once, with no wait for the server.
        finger.authenticationFails();
        assertEquals(login.getString(R.string.unlock_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        finger.authenticationSucceeds();
        assertTrue(login.isFinishing());
        AppDriver.follow(login, HomeActivity.class);
        // ESIT_FLAG is read with a default of true, so reading false proves that the login wrote
        // it.
        assertEquals(false, BGSharedPreference.get(app, "ESIT_FLAG", true));
    }

    @Test
    public void faceLoginOpensHomeAndLastsAsALogin() throws Exception {
        LoginActivity login = AccountSteps.logOut(AppDriver.loginToHome("crc01", "crc123"));
        // With no enrolled face stored, tapping face login only toasts no_face.
        AppDriver.click(login, R.id.tv_kjdl);
        assertEquals(login.getString(R.string.no_face), ShadowToast.getTextOfLatestToast());

        // The face the Face++ library has enrolled on this device.
        app.getSharedPreferences("facepp", Context.MODE_PRIVATE).edit().putString("userid", "U01").commit();
        AppDriver.click(login, R.id.tv_kjdl);
        ShadowActivity.IntentForResult face = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facepp.library.OpenglActivity", face.intent.getComponent().getClassName());
        assertEquals("U01", face.intent.getStringExtra("userid"));
        assertFalse(face.intent.getBooleanExtra("isBackCamera", true));
        // Answering the face screen's request with RESULT_OK is enough to finish login and open
        // home.
        shadowOf(login).receiveResult(face.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        AppDriver.follow(login, HomeActivity.class);

        // A fresh launch after a face login skips the login screen just as after a password login:
        // the screen finishes at once and forwards to home.
        LoginActivity next = AppDriver.follow(AppDriver.launch(), LoginActivity.class);
        assertTrue(next.isFinishing());
        AppDriver.follow(next, HomeActivity.class);
    }

    @Test
    public void agreementIsAskedUntilAcceptedAndRefusingClosesLogin() throws Exception {
        // A first launch goes through the guide to the login screen, which opens the agreement
        // dialog with its web page.
        GuideActivity guide = AppDriver.launch();
        AppDriver.click(guide, R.id.btn_next);
        LoginActivity login = AppDriver.follow(guide, LoginActivity.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof AgreementsDialog && agreement.isShowing());
        assertEquals(ApiUrl.HOST_START_WEB, shadowOf((WebView) agreement.findViewById(R.id.web_agree)).getLastLoadedUrl());
        // Refusing closes the login screen; the refusal is not stored, so the next launch asks
        // again with a new dialog.
        agreement.findViewById(R.id.tv_no_consent).performClick();
        assertTrue(login.isFinishing());

        LoginActivity again = AppDriver.follow(AppDriver.launch(), LoginActivity.class);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertNotSame(agreement, asked);
        // Consent dismisses the dialog and keeps the login screen open.
        asked.findViewById(R.id.tv_consent).performClick();
        assertFalse(asked.isShowing());
        assertFalse(again.isFinishing());

        // After consent, a further launch shows no new dialog, because the latest dialog is still
        // the one that was accepted.
        AppDriver.follow(AppDriver.launch(), LoginActivity.class);
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    /**
     * A login opens home on each start for three days; when the account logs in on another
     * device, the server's Result 10 to this one logs it out.
     */
    @Test
    public void loginLastsUntilAnotherDeviceLogsIn() throws Exception {
        // The app's test mode, where the outcome of the push settings shows.
        App.isTest = true;
        // The push client id, which the push SDK hands to the app's service at the start.
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(GETUIIntentService.class.getName(), push.getComponent().getClassName());
        // Hands the service the client id from the start intent's clientid extra, the way the push
        // SDK would.
        Robolectric.buildService(GETUIIntentService.class, push).create().get().onReceiveClientId(app, push.getStringExtra("clientid"));
        AppDriver.loginToHome("crc01", "crc123");
        // The push settings toast has a custom view, so its text is read from tv_msg rather than
        // from the toast text.
        TestServer.await(() -> ShadowToast.getLatestToast() != null && app.getString(R.string.push_set_successful).equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString()));

        // Within the three days, a launch finishes the login screen and opens home; settle lets
        // home's requests complete before the other device logs in.
        LoginActivity next = AppDriver.follow(AppDriver.launch(), LoginActivity.class);
        assertTrue(next.isFinishing());
        AppDriver.follow(next, HomeActivity.class);
        TestServer.settle();

        // A separate HTTP client posts a login for the same account with another clientId, as a
        // second device would.
        OkHttpClient other = new OkHttpClient();
        try (Response reply = other.newCall(new Request.Builder().url(ApiUrl.LOGIN_URL).post(new FormBody.Builder()
                .add("loginName", "crc01").add("password", "crc123").add("clientId", "other-device").add("source", "2")
                .build()).build()).execute()) {
            assertTrue(reply.isSuccessful());
        }
        // The next launch still reaches home, and home's server call then answers Result 10, so
        // home starts an intent with the RESULT_10 action; peek leaves that intent queued for
        // getNextStartedActivity below.
        HomeActivity home = AppDriver.follow(AppDriver.follow(AppDriver.launch(), LoginActivity.class), HomeActivity.class);
        TestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null
                && BuildConfig.RESULT_10.equals(shadowOf(home).peekNextStartedActivity().getAction()));
        TestServer.settle();
        Intent logout = shadowOf(home).getNextStartedActivity();
        // The intent names no class and resolves to LoginActivity by its action; building the
        // activity from it shows the toast and leaves no doctor.
        assertEquals(LoginActivity.class.getName(), logout.resolveActivity(app.getPackageManager()).getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, logout).setup().get();
        assertEquals("您的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(App.getDoctor());
    }

    @Test
    public void loginThreeDaysOldAsksAgainWithTheNameFilledIn() throws Exception {
        AppDriver.loginToHome("crc01", "crc123");
        // Backdates the stored login time by exactly 3 × 24 × 3600 × 1000 = 259,200,000 ms in the
        // same pattern, so a login exactly three days old counts as expired.
        BGSharedPreference.put(app, "Automatic_Login", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)));
        // The launch keeps the login screen open instead of forwarding, with the last username
        // filled in.
        LoginActivity login = AppDriver.follow(AppDriver.launch(), LoginActivity.class);
        assertFalse(login.isFinishing());
        assertEquals("crc01", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
    }
}
