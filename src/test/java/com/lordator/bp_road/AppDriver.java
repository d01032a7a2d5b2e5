package com.lordator.bp_road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lordator.bp_road.ui.activity.GuideActivity;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.lordator.bp_road.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a user does, from its launcher intent, for the tests that walk through the
 * app's screens. Each step follows the activity the last one started, built with the intent it
 * was started with.
 */
public final class AppDriver {

    /** Starts the app from its launcher intent: the guide on a first start. */
    public static GuideActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", launch);
        return Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
    }

    /** The activity that from started last, of the given type, created and resumed. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Taps a view and runs what the tap posted. ButterKnife's listeners take no second tap until
     * the main looper has run once.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the start to the login screen: through the guide and the agreement, which is accepted. */
    public static LoginActivity toLogin() {
        GuideActivity guide = launch();
        click(guide, R.id.btn_next);
        LoginActivity login = follow(guide, LoginActivity.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            agreement.findViewById(R.id.tv_consent).performClick();
        }
        return login;
    }

    /**
     * Types the account and password (or, on the code form, the phone and code), ticks the
     * agreement and taps login. The screen opens on the code form; tv_phone_number switches.
     */
    public static void submitLogin(LoginActivity login, String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.ck_check_box)).setChecked(true);
        click(login, R.id.btn_login);
        TestServer.await(login::isFinishing);
    }

    /** From the start to the home screen of an account with one project, by password. */
    public static HomeActivity loginToHome(String account, String password) throws Exception {
        LoginActivity login = toLogin();
        click(login, R.id.tv_phone_number);
        submitLogin(login, account, password);
        return follow(login, HomeActivity.class);
    }
}
