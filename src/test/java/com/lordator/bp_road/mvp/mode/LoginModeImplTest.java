package com.lordator.bp_road.mvp.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.concise.http.config.Constants;
import com.google.gson.JsonObject;
import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.ui.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import stubserver.StubServer;

/** Login through LoginModeImpl and the HTTP helper against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginModeImplTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /** What a login ended in: the listener method called and its argument. */
    private static class Outcome implements LoginMode.LoginListener {
        final List<String> calls = new ArrayList<>();
        Doctor doctor;
        String message;

        public void onLoginSuccess(Doctor doctor) {
            calls.add("success");
            this.doctor = doctor;
        }

        public void onLoginError(String s) {
            calls.add("error");
            message = s;
        }

        public void onLoginFinality() {
        }

        public void onLoginFail(String msg) {
            calls.add("fail");
            message = msg;
        }
    }

    private Outcome loginPwd(String user, String password) throws Exception {
        Outcome outcome = new Outcome();
        new LoginModeImpl().LoginPwd(user, password, "client-1", outcome);
        TestServer.await(() -> !outcome.calls.isEmpty());
        return outcome;
    }

    @Test
    public void passwordLoginGivesTheSeededDoctor() throws Exception {
        Outcome outcome = loginPwd("crc01", "crc123");
        assertEquals("[success]", outcome.calls.toString());
        assertEquals("U01", outcome.doctor.getUserId());
        Doctor.ProjectBean project = outcome.doctor.getProject().get(0);
        assertEquals("P01", project.getId());
        assertEquals("CRC", project.getRoleList().get(0).getRoleName());
        assertEquals("H01", project.getChargeHospital().get(0).getId());
    }

    @Test
    public void refusedLoginGivesTheServersMessage() throws Exception {
        Outcome outcome = loginPwd("crc01", "wrong");
        assertEquals("[fail]", outcome.calls.toString());
        assertEquals("用户名或密码错误", outcome.message);
    }

    @Test
    public void codeLoginWithTheSentCode() throws Exception {
        List<String> sent = new ArrayList<>();
        new LoginModeImpl().sendCode("13800000002", new LoginMode.LoginSendCode() {
            public void onSendOk(String data) {
                sent.add(data);
            }

            public void onError(String s) {
                sent.add("error " + s);
            }
        });
        TestServer.await(() -> !sent.isEmpty());
        String line = server.log().stream().filter(l -> l.endsWith("to 13800000002")).reduce((a, b) -> b).get();
        String code = line.split(" ")[2];
        Outcome outcome = new Outcome();
        new LoginModeImpl().Login("13800000002", code, "client-2", outcome);
        TestServer.await(() -> !outcome.calls.isEmpty());
        assertEquals("U02", outcome.doctor.getUserId());
    }

    @Test
    public void unreachableServerGivesTheNetworkError() throws Exception {
        server.stop();
        try {
            Outcome outcome = loginPwd("crc01", "crc123");
            assertEquals("[error]", outcome.calls.toString());
        } finally {
            server.start(Integer.parseInt(ApiUrl.HOSTNAME.replaceAll(".*:(\\d+)/$", "$1")));
        }
    }

    /** Result 10 (the account is used elsewhere) flags the logout and starts the login screen. */
    @Test
    public void resultTenStartsTheLoginScreen() throws Exception {
        server.on("/test/result10", r -> {
            JsonObject reply = StubServer.fail("账号在其他设备登录");
            reply.addProperty("Result", 10);
            return reply;
        });
        List<JSONObject> replies = new ArrayList<>();
        HttpManager.get().url(ApiUrl.HOSTNAME + "test/result10").build().execute(new JsonCallBack() {
            public void onError(Call call, Exception e, int id) {
            }

            public void onResponse(JSONObject response, int id) {
                replies.add(response);
            }
        });
        TestServer.await(() -> !replies.isEmpty());
        assertTrue(Constants.isExitLogin);
        assertEquals("账号在其他设备登录", Constants.isExitLoginStr);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(),
                started.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        Constants.isExitLogin = false;
        Constants.isExitLoginStr = "";
    }
}
