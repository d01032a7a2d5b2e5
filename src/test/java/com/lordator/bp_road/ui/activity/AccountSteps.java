package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** Steps of the start and account tests that several of their classes take. */
public final class AccountSteps {

    /** Waits until the latest toast says text. */
    public static void awaitToast(String text) throws InterruptedException {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The last SMS code the stub server sent to the mobile. */
    public static String smsCode(StubServer server, String mobile) {
        List<String> log = server.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("SMS code ") && log.get(i).endsWith(" to " + mobile)) {
                return log.get(i).split(" ")[2];
            }
        }
        throw new AssertionError("no code sent to " + mobile);
    }

    /** Taps the view of the dialog that shows text. */
    public static void tap(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" in the dialog", view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The settings tab of home. */
    public static void settings(HomeActivity home) {
        AppDriver.click(home, R.id.rb_seeting);
    }

    /** Logs out through the settings tab, confirmed: the login screen that follows. */
    public static LoginActivity logOut(HomeActivity home) {
        settings(home);
        AppDriver.click(home, R.id.btn_user_logout);
        tap(ShadowDialog.getLatestDialog(), home.getString(R.string.confirm));
        return AppDriver.follow(home, LoginActivity.class);
    }
}
