/*
 * Walks the settings tab of home through its flows against the stub server, reading views and
 * started intents with helpers from HomeTest. One test, as a CRC, renames the user, changes the
 * password, opens about and binding and logs out; the other, as a PI, resets the signature key
 * after an SMS code check. Toasts asserted straight after a click must already be shown when the
 * click returns, while those awaited with awaitToast, or by waiting for a screen to finish, may
 * arrive later. The server reference is fetched again before each test.
 */
package com.lordator.bp_road.ui.activity;

import static com.lordator.bp_road.ui.activity.HomeTest.find;
import static com.lordator.bp_road.ui.activity.HomeTest.fragment;
import static com.lordator.bp_road.ui.activity.HomeTest.idle;
import static com.lordator.bp_road.ui.activity.HomeTest.lastStarted;
import static com.lordator.bp_road.ui.activity.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.bp_road.App;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.ui.fragment.UserFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The settings tab from the start: name, password, signature key reset, about, binding, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {
    /**
     * Used to read stored users and the SMS log; reassigned before each test.
     */
    private StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        TestServer.get();
    }

    @Before
    public void reset() throws Exception {
        server = TestServer.get();
    }

    static void awaitToast(String text) throws Exception {
        // Polls until the latest toast has this text; String.valueOf turns a missing toast into
        // "null" instead of passing null to equals.
        TestServer.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Sets the text straight on the EditText under root with that id; no key events are sent.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void settingsChangeNameAndPasswordOpenAboutAndBindingAndLogOut() throws Exception {
        // The controller is kept so home can be paused and resumed after the rename.
        ActivityController<HomeActivity> controller = HomeTest.home("crc01", "crc123");
        HomeActivity home = controller.get();
        AppDriver.click(home, R.id.rb_seeting);
        View settings = fragment(home.getSupportFragmentManager(), UserFragment.class).getView();
        assertEquals("王小明", text(settings, R.id.tv_user_name));
        // For this CRC account the signature entry is hidden; the PI test expects it visible.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_user_sign).getVisibility());

        AppDriver.click(home, R.id.tv_user_edit_name);
        UpdateUserNameActivity rename = AppDriver.follow(home, UpdateUserNameActivity.class);
        View renameView = rename.getWindow().getDecorView();
        type(renameView, R.id.et_editcontent, "");
        AppDriver.click(rename, R.id.tv_right);
        // The empty name is refused with input_name, asserted without waiting.
        assertEquals(rename.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());
        type(renameView, R.id.et_editcontent, "王小明明明明明明明明明");
        AppDriver.click(rename, R.id.tv_right);
        // An eleven-character name is refused with a toast that is awaited; the name in App is
        // unchanged and the screen stays open.
        awaitToast("姓名须为1到10个字");
        assertEquals("王小明", App.getDoctor().getRealName());
        assertFalse(rename.isFinishing());
        type(renameView, R.id.et_editcontent, "王晓明");
        AppDriver.click(rename, R.id.tv_right);
        // A valid name closes the screen, after which the Users row for U01 holds the new name.
        TestServer.await(rename::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王晓明", server.find("Users", "UserId", "U01").get("RealName").getAsString());
        // Pausing and resuming home is what the test does before reading the new name in the
        // settings tab.
        controller.pause().resume();
        assertEquals("王晓明", text(settings, R.id.tv_user_name));

        AppDriver.click(home, R.id.tv_user_edit_pwd);
        UpdateUserPwdActivity password = AppDriver.follow(home, UpdateUserPwdActivity.class);
        View pwd = password.getWindow().getDecorView();
        // The checks run in order: old password, new length of 6 to 16 ("abc" has 3), then
        // confirmation match; typed fields stay, so each later click fails at the next check.
        AppDriver.click(password, R.id.btn_user_updatepwd);
        assertEquals(password.getString(R.string.input_old_pwd), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_oldpwd, "crc123");
        type(pwd, R.id.et_newpwd, "abc");
        AppDriver.click(password, R.id.btn_user_updatepwd);
        assertEquals(password.getString(R.string.input_6_to_16_pwd), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_newpwd, "abc1234");
        type(pwd, R.id.et_okpwd, "abc1235");
        AppDriver.click(password, R.id.btn_user_updatepwd);
        assertEquals(password.getString(R.string.confirm_pwd), ShadowToast.getTextOfLatestToast());
        // A wrong old password passes those checks and is refused by the awaited "原密码错误" toast.
        type(pwd, R.id.et_oldpwd, "wrong1");
        type(pwd, R.id.et_okpwd, "abc1234");
        AppDriver.click(password, R.id.btn_user_updatepwd);
        awaitToast("原密码错误");
        type(pwd, R.id.et_oldpwd, "crc123");
        AppDriver.click(password, R.id.btn_user_updatepwd);
        TestServer.await(password::isFinishing);
        // The new password is stored on the server exactly as typed.
        assertEquals("abc1234", server.find("Users", "UserId", "U01").get("Password").getAsString());

        AppDriver.click(home, R.id.tv_user_about);
        AboutActivity about = AppDriver.follow(home, AboutActivity.class);
        // The version label is the version string followed by "1.50".
        assertEquals(about.getString(R.string.version) + "1.50", text(about.getWindow().getDecorView(), R.id.tv_version));
        AppDriver.click(home, R.id.tv_user_bind);
        // Binding is only checked as the last started intent; its activity is not followed.
        assertEquals(AccountBindActivity.class.getName(), lastStarted(home).getComponent().getClassName());

        AppDriver.click(home, R.id.btn_user_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // find locates the button showing the confirm text in the dialog; idling after the click
        // lets the logout run.
        View ok = find(confirm.getWindow().getDecorView(), home.getString(R.string.confirm));
        ok.performClick();
        idle();
        Intent login = lastStarted(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Logging out leaves ESIT_FLAG set to true.
        assertEquals(true, BGSharedPreference.get(home, "ESIT_FLAG", false));
    }

    @Test
    public void piResetsItsSignatureKeyAfterAnSmsCheck() throws Exception {
        HomeActivity home = AppDriver.loginToHome("pi01", "pi123");
        // A stored key and date are preset so the signature screen has a date to show and a key to
        // reset.
        BGSharedPreference.put(home, "SIGNATURE_KEY", "key");
        BGSharedPreference.put(home, "SIGNATURE_DATE", "2024-03-01 10:00");
        AppDriver.click(home, R.id.rb_seeting);
        View settings = fragment(home.getSupportFragmentManager(), UserFragment.class).getView();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_user_sign).getVisibility());
        AppDriver.click(home, R.id.tv_user_sign);
        SignatureActivity signature = AppDriver.follow(home, SignatureActivity.class);
        assertEquals("2024-03-01 10:00", text(signature.getWindow().getDecorView(), R.id.tv_date_time));
        AppDriver.click(signature, R.id.btn_reset);
        Dialog verify = ShadowDialog.getLatestDialog();
        View dialog = verify.getWindow().getDecorView();
        assertEquals("13800000002", text(dialog, R.id.tv_phone_number));
        dialog.findViewById(R.id.tv_obtain).performClick();
        // Confirming with no code typed is refused at once.
        assertEquals("请先输入验证码", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.tv_obtain_code).performClick();
        // tv_obtain_code asks the server for a code; the stub logs each send as "SMS code <digits>
        // to <phone>", so the log is polled for that line.
        TestServer.await(() -> server.log().stream().anyMatch(l -> l.endsWith("to 13800000002")));
        List<String> log = server.log();
        // reduce keeps the last matching line, so an older code is not used; the regex keeps only
        // the digits.
        String sent = log.stream().filter(l -> l.endsWith("to 13800000002")).reduce((a, b) -> b).get()
                .replaceAll("SMS code (\\d+) to.*", "$1");
        ((TextView) dialog.findViewById(R.id.tv_verify_code)).setText(sent.equals("000000") ? "111111" : "000000");
        // The code typed just before is chosen to differ from the sent one ("111111" if the sent
        // code is "000000", else "000000"), so this confirm must fail with the awaited error
        // toast.
        dialog.findViewById(R.id.tv_obtain).performClick();
        awaitToast("验证码错误");
        ((TextView) dialog.findViewById(R.id.tv_verify_code)).setText(sent);
        dialog.findViewById(R.id.tv_obtain).performClick();
        // With the sent code the reset succeeds: the date shows "暂无" and the reset button is
        // disabled.
        awaitToast("重置成功");
        assertEquals("暂无", text(signature.getWindow().getDecorView(), R.id.tv_date_time));
        assertFalse(signature.findViewById(R.id.btn_reset).isEnabled());
        // The default "none" differs from the expected value, so this check fails if the key was
        // removed instead of cleared.
        assertEquals("", BGSharedPreference.get(signature, "SIGNATURE_KEY", "none"));
    }
}
