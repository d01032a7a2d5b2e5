/*
 * Drives the push flow from start-up to on-screen effects. Initialising PushManager stores a
 * client id in the "clientid" preferences and starts GETUIIntentService, which the test runs by
 * hand. After login, the server's user row must hold that id. Payloads delivered to the same
 * service then either switch home's tab or start a screen. An intent with a title and content
 * posts a notification instead. Each delivery idles the main looper, so the screens it starts are
 * queued before the assertions read them.
 */
package com.lordator.bp_road.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.igexin.sdk.PushManager;
import com.lordator.bp_road.App;
import com.lordator.bp_road.AppDriver;
import com.lordator.bp_road.R;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.ui.activity.HomeActivity;
import com.lordator.bp_road.ui.activity.LoginActivity;
import com.lordator.bp_road.ui.activity.QueryManagerActivity;
import com.lordator.bp_road.ui.activity.SelectProjectActivity;
import com.lordator.bp_road.ui.activity.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** Push through the Getui stand-in: the client id is kept and sent, and messages open screens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.get();
    }

    /** What the push SDK does with an event: it starts the app's GTIntentService with it. */
    static void deliver(Intent event) {
        // Builds the service and calls handleIntent on the test thread. The idle that follows runs
        // work posted to the main thread, such as tab changes and activity starts.
        Robolectric.buildIntentService(GETUIIntentService.class, event).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void push(Context app, int type, String data) {
        // Data travels as a JSON string inside the outer object, so its quotes are escaped. For
        // example, type 3 with {"ProjectId":"P01"} gives
        // {"InfoType":3,"Data":"{\"ProjectId\":\"P01\"}"}.
        String payload = "{\"InfoType\":" + type + ",\"Data\":\"" + data.replace("\"", "\\\"") + "\"}";
        deliver(new Intent(app, GETUIIntentService.class).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
    }

    static String startedByPush(Application app) {
        // Pops the oldest screen the application started. If none was started, the null result
        // fails the test here.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void clientIdIsKeptAndSentAndMessagesOpenTheirTabScreenOrLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At the start the stand-in hands the client id to the receiver and to the intent service.
        // The receiver keeps it while no doctor is in memory, as in a new process (App.onCreate ran
        // in this test's sandbox with the doctor of an earlier test still in App's static field).
        App.setDoctor(null);
        PushManager.getInstance().initialize(app, GETUIService.class);
        shadowOf(Looper.getMainLooper()).idle();
        String clientId = app.getSharedPreferences("clientid", Context.MODE_PRIVATE).getString("clientid", null);
        assertNotNull(clientId);
        // Robolectric only records started services, so the test takes the intent that
        // initialisation queued and delivers it itself.
        Intent registered = shadowOf(app).getNextStartedService();
        assertEquals(GETUIIntentService.class.getName(), registered.getComponent().getClassName());
        deliver(registered);
        // Running the service must leave the stored client id as it was.
        assertEquals(clientId, app.getSharedPreferences("clientid", Context.MODE_PRIVATE).getString("clientid", null));

        HomeActivity home = AppDriver.loginToHome("crc01", "crc123");
        // Logging in sent the stored client id to the server, which kept it on user U01's row.
        assertEquals(clientId, server.find("Users", "UserId", "U01").get("ClientId").getAsString());
        // Drops the screens started by login, so that startedByPush sees only those a push
        // started.
        shadowOf(app).clearNextStartedActivities();

        // The jump URL is built from the bproad.server system property, and the test expects it
        // back unchanged in the page's "url" extra.
        String jump = System.getProperty("bproad.server") + "html/centerpage.html?projectId=P01";
        // Type 5 selects the analyze-data tab on home and opens WebViewActivity with the JumpUrl.
        push(app, 5, "{\"ProjectId\":\"P01\",\"JumpUrl\":\"" + jump + "\"}");
        assertTrue(((RadioButton) home.findViewById(R.id.rb_analyzedata)).isChecked());
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(jump, page.getStringExtra("url"));

        // Type 3 opens QueryManagerActivity for P01 but SelectProjectActivity for P02.
        push(app, 3, "{\"ProjectId\":\"P01\"}");
        assertEquals(QueryManagerActivity.class.getName(), startedByPush(app));
        push(app, 3, "{\"ProjectId\":\"P02\"}");
        assertEquals(SelectProjectActivity.class.getName(), startedByPush(app));
        // With ESIT_FLAG set to true, the same P01 push leads to LoginActivity instead.
        BGSharedPreference.put(app, "ESIT_FLAG", true);
        push(app, 3, "{\"ProjectId\":\"P01\"}");
        assertEquals(LoginActivity.class.getName(), startedByPush(app));

        // This intent carries a title and content but no payload, and it yields notification 1
        // whose title is the one sent.
        deliver(new Intent(app, GETUIIntentService.class).putExtra("title", "随访提醒").putExtra("content", "今日有2位患者待随访"));
        Notification banner = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("随访提醒", shadowOf(banner).getContentTitle().toString());
    }
}
