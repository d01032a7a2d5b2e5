/*
 * Seeds the stub server's Releases table with version 1.51 (code 101) of the app's own package and
 * checks two update paths. In one, the offer dialog appears on login once Bugly's start-up check
 * has an answer. In the other, a login reply of Result 99 opens UpdateDialogActivity. Both paths
 * end with the APK in external storage and an intent to the unknown-app-sources settings screen.
 * The server is a static shared by both tests, and the class teardown fetches it again for the
 * classes that follow.
 */
package com.lordator.bp_road.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.JsonObject;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.ServerTest;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.ui.widget.CustomDialog;
import com.tencent.bugly.beta.Beta;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** A newer version, learnt by Bugly's check at the start, offered at login or by the update dialog that a Result 99 opens, and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServerTest {
    /**
     * Static because startServer seeds it once per class, and the second test registers a login
     * handler on the same instance.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        JsonObject release = new JsonObject();
        release.addProperty("PackageName", "com.lordator.bp_road");
        release.addProperty("VersionCode", 101);
        release.addProperty("VersionName", "1.51");
        // The release row the upgrade check should report; its package, name and code reappear in
        // the downloaded file's expected content.
        server.table("Releases").add(release);
    }

    /** The data back without the newer version, for the classes that follow in this process. */
    @AfterClass
    public static void resetServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The offer at login depends on the upgrade check having stored its result, so the test
        // polls for it before launching.
        TestServer.await(() -> Beta.getUpgradeInfo() != null);
        // Granted before launch so the app's permission checks pass without a prompt interrupting
        // the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        GuideActivity guide = AppDriver.launch();
        AppDriver.click(guide, R.id.btn_next);
        LoginActivity login = AppDriver.follow(guide, LoginActivity.class);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof NormalDialog && offer.isShowing());
        // Taps the dialog button titled with the platform's OK text, accepting the offered update.
        AccountSteps.tap(offer, app.getString(android.R.string.ok));
        assertFalse(offer.isShowing());

        // The download runs asynchronously, so the test polls until the login screen has started
        // the unknown-sources settings intent instead of checking once.
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null
                && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(shadowOf(login).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(login).getNextStartedActivity();
        // The settings intent targets the app's own package, in the form "package:" plus the
        // package name.
        assertEquals("package:com.lordator.bp_road", install.getDataString());
        File apk = new File(Environment.getExternalStorageDirectory(), "cure-hc.apk");
        // The stubbed APK body is the seeded package name, version name and version code in
        // parentheses.
        assertEquals("com.lordator.bp_road 1.51 (101)", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    /** A reply of Result 99 (a version the server serves no more) opens the update dialog, whose update downloads. */
    @Test
    public void resultNinetyNineOpensTheUpdateDialogWhoseUpdateDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.await(() -> Beta.getUpgradeInfo() != null);
        // Overrides the login endpoint so every login in this test fails with Result 99.
        server.on("/user/login", r -> {
            JsonObject reply = StubServer.fail("请更新到新版本");
            reply.addProperty("Result", 99);
            return reply;
        });
        GuideActivity guide = AppDriver.launch();
        AppDriver.click(guide, R.id.btn_next);
        LoginActivity login = AppDriver.follow(guide, LoginActivity.class);
        // The same tap VisitDriver.loginToFirstProject makes before submitting a login.
        AppDriver.click(login, R.id.tv_phone_number);
        ((EditText) login.findViewById(R.id.et_username)).setText("crc01");
        ((EditText) login.findViewById(R.id.et_password)).setText("crc123");
        ((CheckBox) login.findViewById(R.id.ck_check_box)).setChecked(true);
        AppDriver.click(login, R.id.btn_login);
        // The update screen is started with the action "UpdateDialog" through the application, so
        // the app's shadow records the intent rather than the login activity's.
        TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null
                && "UpdateDialog".equals(shadowOf(app).peekNextStartedActivity().getAction()));
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Resolving the action through the package manager checks that the manifest routes it to
        // UpdateDialogActivity.
        assertEquals(UpdateDialogActivity.class.getName(), opened.resolveActivity(app.getPackageManager()).getClassName());
        UpdateDialogActivity update = Robolectric.buildActivity(UpdateDialogActivity.class, opened).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());

        // The tv_cancel click is the one this test expects to start the download, after which the
        // update activity opens the settings screen.
        dialog.findViewById(R.id.tv_cancel).performClick();
        TestServer.await(() -> shadowOf(update).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(update).getNextStartedActivity().getAction());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "cure-hc.apk").exists());
    }
}
